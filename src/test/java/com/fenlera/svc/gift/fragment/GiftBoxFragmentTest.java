package com.fenlera.svc.gift.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.dto.GiftResponseListData;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivityTest;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class GiftBoxFragmentTest {

	/** A prepaid member's phone. */
	private static Application prepaidMember() {
		return prepaid(ShellDevice.setUp());
	}

	/** The phone's app as a prepaid member's. */
	private static Application prepaid(Application app) {
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		MemberData.getInstance(app).setManageNumber("M100");
		return app;
	}

	/** Opens a gift box tab. */
	private ListView open(Application app, int tab, int list) throws InterruptedException {
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class).putExtra("GiftStartTabIndex", tab)).setup().get();
		ShellDevice.idle();
		ListView lv = gift.findViewById(list);
		if (lv.getVisibility() != View.VISIBLE) {
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			gift.findViewById(R.id.btnTMoney).performClick();
			ShellDevice.idle();
		}
		return lv;
	}

	/** Taps a button of the list's first row, shown whole on the screen, then the dialog's right button; returns what the dialog asked. */
	private String tapRow(ListView lv, int button) throws InterruptedException {
		assertTrue(ShellDevice.waitFor(() -> lv.getChildCount() > 0));
		LoadTestData.tapInReach(lv.getChildAt(0).findViewById(button));
		String asked = ShellDevice.dialogText();
		ShellDevice.tapDialog(R.id.dialog_right);
		return asked;
	}

	/** This phone sends amount won of card money to number from the gift screen. */
	private static void send(Application app, String number, String amount) throws InterruptedException {
		ShellDevice.servers.requests.clear();
		GiftMainActivity send = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		((EditText) send.findViewById(R.id.etPhoneNumber)).setText(number);
		((EditText) send.findViewById(R.id.etGiftSendMoney)).setText(amount);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		send.findViewById(R.id.btnGiftSend).performClick();
		ShellDevice.tapDialog(R.id.btn_ok);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.requests.contains("gw:GIFT0007")));
	}

	@Test
	public void aSentGiftIsListedAndCancelledWithItsTradeNumber() throws InterruptedException {
		Application app = prepaidMember();
		// this phone sends 2,000 won of card money to 01099998888
		send(app, "01099998888", "2000");
		// the sent box lists it, waiting, and the sender cancels it
		ListView lv = open(app, 1, R.id.lvTeBoxSendTmoney);
		assertEquals(1, lv.getAdapter().getCount());
		tapRow(lv, R.id.btnGiftTmoneySendListCancel);
		assertTrue(ShellDevice.servers.requests.contains("gw:GIFT0009"));
		assertEquals(lv.getContext().getString(R.string.msg_info_51_00), ShellDevice.dialogText());
	}

	@Test
	public void aReceivedGiftIsLoadedOntoTheCardOnce() throws InterruptedException {
		ShellDevice.setUp();
		try {
			// 01099998888 sends this phone 3,000 won from its own app
			send(prepaid(ShellDevice.phone("01099998888", 0x13, "sender01@gmail.com")), "01012345678", "3000");
			Application app = prepaid(ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com"));
			UsimApplet.get().reset(10000);
			// the received box, open on two screens: the gift is taken on the first
			ListView lv = open(app, 2, R.id.lvTeBoxReceiveTmoney), again = open(app, 2, R.id.lvTeBoxReceiveTmoney);
			// the tab it is open on is the received box's
			assertEquals("받은 선물", ((android.widget.TextView) ((android.app.Activity) lv.getContext()).findViewById(R.id.btnGiftMainReceiveBox)).getText().toString());
			String asked = tapRow(lv, R.id.btnGiftTmoneyReceiveListAccept);
			assertEquals(lv.getContext().getString(R.string.msg_info_52_00, "3,000 " + lv.getContext().getString(R.string.won)), asked);
			ShellDevice.waitFor(() -> UsimApplet.get().getBalance() == 13000);
			assertEquals(13000, UsimApplet.get().getBalance());
			assertEquals("3,000원 선물을 받았습니다.", ShadowToast.getTextOfLatestToast());
			assertEquals("02", ShellDevice.servers.items.get("gifts").get(0).getAsJsonObject().get("giftStaCd").getAsString());
			// the second screen still offers it: taking it again is refused, and the card keeps its balance
			tapRow(again, R.id.btnGiftTmoneyReceiveListAccept);
			assertTrue(ShellDevice.waitFor(() -> "받을 수 없는 선물입니다.".equals(ShellDevice.dialogText())));
			assertEquals(13000, UsimApplet.get().getBalance());
		} finally {
			UsimApplet.IDEP[7] = 0x12;
		}
	}

	/**
	 * A postpaid member, from the launcher: a partner's 5,000 won gift waits in the gift box's partner list; taken, it is
	 * booked onto the postpaid card (DPCG0018) and offered no more, and the history's month lists it as a gift.
	 */
	@Test
	public void aPartnerGiftTakenOntoAPostpaidCardIsOfferedNoMoreAndShowsInHistory() throws Exception {
		Application app = LoadTestData.phone();
		try {
			LoadPostpaidCardInputActivityTest.joinPostpaid(app);
			ShellDevice.servers.items.computeIfAbsent("afltGifts", k -> new JsonArray()).add(JsonParser.parseString("{trdNo:'AG1',afltTrdNo:'HM1',afltCd:'C3',giftAmt:'5000',"
					+ "sndrMbphNo:'01055554444',rcvrMbphNo:'01012345678',sendDtm:'" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + "',sendMsgCtt:'감사합니다',staCd:'01'}"));
			Activity home = IntroNewUserTest.nextStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			IntroNewUserTest.tap(home, R.id.menu_tmoney);
			IntroNewUserTest.tap(home, R.id.id_side_tmoney_postpaid_gift);
			Activity gift = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
			IntroNewUserTest.tap(gift, R.id.btnGiftMainReceiveBox);
			IntroNewUserTest.tap(gift, R.id.btnTMoneyAflt);
			ListView lv = gift.findViewById(R.id.lvTeBoxReceiveTmoneyAflt);
			assertEquals(gift.getString(R.string.msg_info_52_09, "5,000"), tapRow(lv, R.id.btnGiftTmoneyReceiveListAccept));
			assertTrue(ShellDevice.waitFor(() -> "5,000원 선물을 받았습니다.".equals(ShadowToast.getTextOfLatestToast())));
			assertTrue(ShellDevice.waitFor(() -> lv.getAdapter().getCount() == 1 && "02".equals(((GiftResponseListData) lv.getAdapter().getItem(0)).getStaCd())));
			assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnGiftTmoneyReceiveListButtons).getVisibility());
			IntroNewUserTest.tap(home, R.id.menu_tmoney);
			IntroNewUserTest.tap(home, R.id.id_side_tmoney_postpaid_history);
			Activity history = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
			IntroNewUserTest.tap(history, R.id.btn_month);
			// the month's newest row (after its date's heading)
			ResultTRDR0005RowDTO[] row = {null};
			assertTrue(ShellDevice.waitFor(() -> {
				ListView month = history.findViewById(R.id.lv_month_history);
				for (int i = 0; month != null && month.getAdapter() != null && row[0] == null && i < month.getAdapter().getCount(); i++) {
					row[0] = month.getAdapter().getItem(i) instanceof ResultTRDR0005RowDTO ? (ResultTRDR0005RowDTO) month.getAdapter().getItem(i) : null;
				}
				return row[0] != null;
			}));
			assertEquals("선물 받기 5000", row[0].getStn() + " " + row[0].getAmt());
		} finally {
			LoadTestData.forget();
		}
	}
}
