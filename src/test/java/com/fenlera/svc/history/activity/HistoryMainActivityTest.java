package com.fenlera.svc.history.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.fragment.HistoryAverageGraphFragment;
import com.fenlera.svc.history.fragment.HistoryChargeFragment;
import com.fenlera.svc.history.fragment.HistoryReceiptFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenlera.svc.history.fragment.HistoryRealTimeFragment;
import com.fenlera.svc.history.fragment.HistoryTransFragment;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.usim.UsimApplet;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HistoryMainActivityTest {

	private HistoryMainActivity start(int tab) {
		return start(tab, "1");
	}

	/** ppyDpyDvsCd: "1" prepaid, "2" postpaid (of the T-money partner). */
	private HistoryMainActivity start(int tab, String ppyDpyDvsCd) {
		StandInServers.start();
		TmoneyData.getInstance(RuntimeEnvironment.getApplication()).setTmoneyData(new Gson().fromJson(
				"{\"response\":{\"ppyDpyDvsCd\":\"" + ppyDpyDvsCd + "\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		// a KT USIM for the real-time tab to read
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("45008");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryMainActivity.class).putExtra("HistoryTabIndex", tab);
		return Robolectric.buildActivity(HistoryMainActivity.class, intent).setup().get();
	}

	private Fragment shown(HistoryMainActivity a) throws InterruptedException {
		ShellDevice.idle();
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_history_contents);
	}

	@Test
	public void realTimeTabReadsTheCardThenHandsOverToTheTransactionsTab() throws InterruptedException {
		HistoryMainActivity a = start(0);
		assertTrue(shown(a) instanceof HistoryRealTimeFragment);
		// once the card's purse list has come back, the transactions tab replaces it
		a.findViewById(R.id.btn_trans).performClick();
		assertTrue(shown(a) instanceof HistoryTransFragment);
	}

	@Test
	public void tabIndexOneOpensTheMonthlyTabThenItsChart() throws InterruptedException {
		assertTrue(shown(start(1)) instanceof HistoryAverageGraphFragment);
	}

	@Test
	public void chargeTabListsTheCardsConfirmedLoads() throws InterruptedException {
		HistoryMainActivity a = start(0);
		shown(a);
		// one load of 5,000 won confirmed for this card
		JsonObject t = new JsonObject();
		t.addProperty("card", TmoneyData.getInstance(a).getCardNumber());
		t.addProperty("amt", 5000);
		t.addProperty("done", true);
		StandInServers.start().trades.put("T1", t);
		a.findViewById(R.id.btn_charge).performClick();
		Fragment charge = shown(a);
		assertTrue(charge instanceof HistoryChargeFragment);
		ListView list = charge.getView().findViewById(R.id.lv_month_history);
		boolean shown = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			shown |= row != null && "5000".equals(((ResultTRDR0005RowDTO) row).getAmt());
		}
		assertTrue(shown);
	}

	@Test
	public void postpaidChargeTabShowsTheMonthsReceipts() throws InterruptedException {
		StandInServers.start().replies.put("TRDR0001", JsonParser.parseString(
				"{\"billList\":[{\"amt\":\"12000\",\"crcmNm\":\"KB\",\"trdDt\":\"20240105\",\"takDt\":\"20240110\"}]}").getAsJsonObject());
		HistoryMainActivity a = start(0, "2");
		shown(a);
		a.findViewById(R.id.btn_charge).performClick();
		Fragment receipts = shown(a);
		StandInServers.start().replies.remove("TRDR0001");
		assertTrue(receipts instanceof HistoryReceiptFragment);
		ListView list = receipts.getView().findViewById(R.id.lv_receipt_history);
		assertEquals(1, list.getAdapter().getCount());
	}
}
