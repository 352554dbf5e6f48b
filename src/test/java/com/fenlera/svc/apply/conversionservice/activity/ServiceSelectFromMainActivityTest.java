/*
 * Checks what a tap on a postpaid card does on the postpaid-only service screen, and two steps
 * around it. The open helper builds a prepaid member from an MBR0003 response, fills the USIM,
 * opens the screen, drops the screens it started while loading and taps the first card. The
 * member's setup flag and balance pick the path: Y with 10,000 won goes to the refund first, and N
 * with 0 joins postpaid. Other tests drive the refund screen and the join class directly, forcing
 * one server error through failNext.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.content.instance.ServiceJoinInstance;
import com.fenlera.dto.CardGroup;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.google.gson.Gson;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class ServiceSelectFromMainActivityTest {

	/** A prepaid member (set up or not) choosing among one postpaid card on the postpaid-only screen. */
	private ServiceSelectFromMainActivity open(String afltStupYn, int balance) throws Exception {
		return open(afltStupYn, balance, null);
	}

	/** fail: the error the server answers to the first request the card tap sends, or null. */
	private ServiceSelectFromMainActivity open(String afltStupYn, int balance, String fail) throws Exception {
		Application app = ShellDevice.setUp();
		UsimApplet.get().reset(balance);
		// afltStupYn is spliced into the JSON; ppyDpyDvsCd 1 is the prepaid value that the
		// conversion tests also expect.
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\",\"afltStupYn\":\""
				+ afltStupYn + "\",\"crcmCd\":\"\",\"userBrdt\":\"19900101\",\"gndrCd\":\"1\",\"areaCd\":\"11\"}}", MBR0003ResponseDTO.class));
		com.fenlera.svc.load.LoadTestData.cardList(app);
		ServiceSelectFromMainActivity a = Robolectric.buildActivity(ServiceSelectFromMainActivity.class,
				new Intent(app, ServiceSelectFromMainActivity.class).putExtra("ServiceJoinFrom", 2)).setup().visible().get();
		// After idling, the loop below empties the started-activity queue, so the checks see only
		// what the card tap starts.
		ShellDevice.idle();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		ViewGroup cards = a.findViewById(R.id.vg_card_list);
		// Set just before the tap, so the error falls on the first request the tap sends.
		ShellDevice.servers.failNext = fail;
		cards.getChildAt(0).performClick();
		ShellDevice.idle();
		return a;
	}

	@Test
	public void aPrepaidBalanceIsRefundedBeforeSwitchingToPostpaid() throws Exception {
		ServiceSelectFromMainActivity a = open("Y", 10000);
		// With a balance left, the screen asks first; its right button starts the refund screen
		// carrying the chosen card.
		assertEquals(a.getString(R.string.postpaid_common_msg_3), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RefundForConversionServiceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("하나카드", ((CardGroup) next.getSerializableExtra("CARD_INFO")).getCardName());
	}

	@Test
	public void aNewMemberJoinsPostpaidAndEntersTheCard() throws Exception {
		ServiceSelectFromMainActivity a = open("N", 0);
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		// On failure, the message shows the request log and any dialog text, telling where the
		// join stopped.
		assertNotNull(ShellDevice.servers.requests + " " + ShellDevice.dialogText(), next);
		assertEquals(LoadPostpaidCardInputActivity.class.getName(), next.getComponent().getClassName());
		// The server's record for the app's card number now holds ppyDpyDvsCd 2, and the app
		// agrees.
		assertEquals("2", ShellDevice.servers.members.get(TmoneyData.getInstance(a).getCardNumber()).get("ppyDpyDvsCd").getAsString());
		assertEquals(true, TmoneyData.getInstance(a).isPostPaidPlatform());
	}

	@Test
	public void aCardTapWorksAgainAfterTheErrorIsConfirmed() throws Exception {
		ServiceSelectFromMainActivity a = open("N", 0, "E100");
		ShellDevice.waitFor(() -> ShellDevice.dialogText() != null);
		// Confirming the error dialog must leave the card list tappable; the second tap is
		// expected to reach the card input.
		ShellDevice.tapDialog(R.id.dialog_single);
		((ViewGroup) a.findViewById(R.id.vg_card_list)).getChildAt(0).performClick();
		ShellDevice.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(ShellDevice.servers.requests + " " + ShellDevice.dialogText(), next);
		assertEquals(LoadPostpaidCardInputActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * The refund screen before the switch to postpaid ends a member's auto-load: when the server refuses, it says the refund
	 * failed; when it ends, it says the charge setting is cancelled.
	 */
	@Test
	public void theRefundBeforeTheSwitchSaysHowEndingAutoLoadWent() throws Exception {
		Application app = ShellDevice.setUp();
		UsimApplet.get().reset(10000);
		com.fenlera.svc.load.LoadTestData.member(app, "ppyDpyDvsCd:'1',crcmCd:'03',pymMnsGrpCd:'01',crdtChecDvsCd:'1',atcgYn:'Y'");
		String fee = MoneyHelper.getKor(500) + app.getString(R.string.won);
		String[] fails = {"E100", null};
		int[] says = {R.string.msg_err_82_00, R.string.msg_load_setting_cancle_complete};
		// Each round builds a fresh screen: round 0 forces E100 and expects msg_err_82_00, and
		// round 1 forces nothing and expects msg_load_setting_cancle_complete.
		for (int i = 0; i < fails.length; i++) {
			// Reset in every round because every round taps again.
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			RefundForConversionServiceActivity a = Robolectric.buildActivity(RefundForConversionServiceActivity.class,
					new Intent(app, RefundForConversionServiceActivity.class).putExtra("RefundFrom", 2).putExtra("ServiceJoinFrom", 2)).setup().get();
			// The fee text, 500 won formatted by MoneyHelper.getKor, shows the screen has its
			// data; this wait's result is not checked, but the assertion below is.
			ShellDevice.waitFor(() -> fee.equals(((TextView) a.findViewById(R.id.tv_refund_fee)).getText().toString()));
			a.findViewById(R.id.btn_next).performClick();
			// failNext is set after btn_next and before the dialog's right button, so the error
			// meets the request the confirmation sends.
			ShellDevice.servers.failNext = fails[i];
			ShellDevice.tapDialog(R.id.dialog_right);
			String expected = app.getString(says[i]);
			ShellDevice.waitFor(() -> expected.equals(ShellDevice.dialogText()));
			assertEquals(expected, ShellDevice.dialogText());
		}
	}

	/**
	 * A postpaid join of a member the T-money postpaid platform already holds: the join is reported once, after the server
	 * has taken it.
	 */
	@Test
	public void aPostpaidJoinIsReportedOnceAfterItIsDone() throws Exception {
		Application app = ShellDevice.setUp();
		com.fenlera.svc.load.LoadTestData.member(app, "ppyDpyDvsCd:'2',afltStupYn:'N',userBrdt:'19900101',gndrCd:'1',areaCd:'11'");
		// A CopyOnWriteArrayList lets the listener add from any thread while the test reads.
		List<String> reported = new CopyOnWriteArrayList<>();
		ServiceJoinInstance join = new ServiceJoinInstance(app);
		join.setOnServiceJoinListener(new ServiceJoinInstance.OnServiceJoinListener() {
			public void onServiceJoinSuccess(String api, String message) {
				// Reads the server's afltStupYn at the moment of the report, so "joined Y" proves
				// the server had taken the join first.
				reported.add("joined " + ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).get("afltStupYn").getAsString());
			}

			public void onServiceJoinFail(String api, String code, String message) {
				reported.add("failed " + code);
			}

			public void onServiceJoinException(String message) {
				reported.add("exception");
			}
		});
		join.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.POSTPAID.getCode());
		ShellDevice.waitFor(() -> reported.contains("joined Y"));
		// Idling after the wait gives a second report the chance to arrive, so the check below
		// sees exactly one.
		ShellDevice.idle();
		assertEquals("[joined Y]", reported.toString());
	}
}
