package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;
import servers.StandInServers;

/**
 * Account-transfer load, from the launcher: the amount typed shows its fee at the setup's transfer rate (TRDR0013), the card's chip is selected,
 * the bank-transfer order page opens, and its result is loaded as a payment load (T5, T6) of that amount and fee.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadAccountTransferActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/** From the launcher's load, 기타 then 계좌이체: the fee and the amount to pay stand beside their words, each 자세히 보기 beside what it opens. */
	@Test
	public void paidTransferIsLoadedOntoTheCard() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		android.app.Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(home, R.id.menu_tmoney);
		IntroNewUserTest.tap(home, R.id.id_side_tmoney_load);
		android.app.Activity choice = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		IntroNewUserTest.tap(choice, R.id.btn_load_etc);
		LoadTestData.tapInReach(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_account_transfer));
		LoadAccountTransferInputActivity input = (LoadAccountTransferInputActivity) IntroNewUserTest.open(shadowOf(choice).getNextStartedActivity());
		LoadTestData.tapInReach(input.findViewById(R.id.btn_post_detail));
		assertEquals(16, shadowOf(input).getNextStartedActivity().getIntExtra("ServiceJoinFrom", 0));
		((EditText) input.getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount).getView().findViewById(R.id.et_load_amount)).setText("10000");
		assertEquals("충전 수수료 1%", ((TextView) input.findViewById(R.id.tv_load_fee_rate)).getText().toString());
		assertEquals("수수료 +100 원|결제 금액 10,100 원|후불 교통카드 안내 자세히 보기|후불 교통카드 신청 자세히 보기|",
				HomeFieldWordsTest.rows(input, R.id.tv_load_fee, R.id.tv_payment_amount, R.id.btn_post_popup, R.id.btn_post_detail));
		int before = UsimApplet.get().getBalance();
		IntroNewUserTest.tap(input, R.id.btn_load);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		LoadAccountTransferActivity a = Robolectric.buildActivity(LoadAccountTransferActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
		WebView web = a.findViewById(R.id.wv_payment);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertEquals("http://127.0.0.1:" + StandInServers.PORT + "/pay/tmoney/kcp", shadowOf(web).getLastLoadedUrl());
		// the order page hands the transfer's key to the app through its HybridApp bridge
		((LoadAccountTransferActivity.HybridApp) shadowOf(web).getJavascriptInterface("HybridApp")).execute("KCP-ORDER-1", "ENCKEY");
		// the payment load (T5) is approved, its load APDU goes to the card and the load is confirmed (T6); the transfer pays the amount and the fee
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertTrue(ShellDevice.servers.requests.contains("io:T6"));
		assertEquals(before + 10000, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.trades.values().stream().anyMatch(t -> "T5".equals(t.get("bsn").getAsString()) && t.get("pymAmt").getAsInt() == 10100));
	}

	/** Opened without an amount, the screen just closes: no chip is selected, no dialog and no order page opens. */
	@Test
	public void withoutAnAmountTheScreenClosesAndNoOrderPageOpens() throws Exception {
		Application app = LoadTestData.phone();
		LoadAccountTransferActivity a = Robolectric.buildActivity(LoadAccountTransferActivity.class,
				new android.content.Intent(app, LoadAccountTransferActivity.class)).setup().get();
		assertTrue(a.isFinishing());
		WebView web = a.findViewById(R.id.wv_payment);
		assertFalse(ShellDevice.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null || ShadowDialog.getLatestDialog() != null));
	}
}
