package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;

/** Lifting a lost/stolen stop: the member's id and password are checked on the member server, then the stop is lifted on the mobile API. */
@RunWith(RobolectricTestRunner.class)
public class LostStolenCancelActivityTest {

	@Test
	public void liftNeedsIdThenCancelsTheStop() throws Exception {
		ShellDevice.setUp();
		ShellDevice.servers.requests.clear();
		JsonObject account = new JsonObject();
		account.addProperty("mbr_id", "tester01");
		account.addProperty("lgn_pwd", "pass1234");
		account.addProperty("mbr_mng_no", "M000000001");
		ShellDevice.servers.accounts.put("tester01", account);
		LostStolenCancelActivity lost = Robolectric.buildActivity(LostStolenCancelActivity.class).setup().get();

		// KeyboardHelper drops clicks closer than its interval to the last one (a static kept across tests).
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertEquals(ShellDevice.str(R.string.toast_msg_input_id), ShadowToast.getTextOfLatestToast());

		((EditText) lost.findViewById(R.id.etLostStolenApplyId)).setText("tester01");
		// A wrong password gets the member server's refusal; the screen stays and nothing is lifted.
		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass9999");
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertTrue(ShellDevice.dialogText().contains("0103"));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertFalse(ShellDevice.servers.requests.contains("gw:MBR0015"));

		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass1234");
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertEquals(ShellDevice.str(R.string.lost_cancle_ok), ShellDevice.dialogText());
		assertTrue(ShellDevice.servers.requests.contains("gw:MBR0015"));
		assertEquals("M000000001", MemberData.getInstance(lost).getManageNumber());
	}

	/** Runs the intro from the launcher (declining the LG U+ offer) until it hands over. */
	private static IntroActivity start(Intent launch) throws InterruptedException {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(intro::isFinishing));
		return intro;
	}

	@Test
	public void aLiftedCardStartsToHomeAgain() throws Exception {
		// the member's card is stopped after a lost report (02), and the member server has the member's account
		issuedMember("02", "mail_addr:'tester01@mail.example'");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		IntroActivity intro = start(launch);
		Intent lift = shadowOf(intro).getNextStartedActivity();
		assertEquals(LostStolenCancelActivity.class.getName(), lift.getComponent().getClassName());
		LostStolenCancelActivity lost = Robolectric.buildActivity(LostStolenCancelActivity.class, lift).setup().get();
		// a lost card, not a sleeping member: the lift's fields and buttons only, none of the sleep cancel's
		assertFalse(lost.findViewById(R.id.btnSleepCancel).isShown() || lost.findViewById(R.id.etSleepCancelId).isShown());
		// the password forgotten: the reset mail goes to the account's address, which the dialog names
		IntroNewUserTest.tap(lost, R.id.id_tv_dont_remember);
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertTrue(ShellDevice.dialogText(), ShellDevice.dialogText().contains("받는 주소: tester01@mail.example"));
		assertTrue(ShellDevice.servers.mails.containsKey("tester01@mail.example"));
		ShellDevice.tapDialog(R.id.dialog_single);
		((EditText) lost.findViewById(R.id.etLostStolenApplyId)).setText("tester01");
		((EditText) lost.findViewById(R.id.etLostStolenApplyPassword)).setText("pass1234");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		lost.findViewById(R.id.btnLostStolenApplyYes).performClick();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.str(R.string.lost_cancle_ok).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		// the app starts again: the card is usable, so the intro goes on to home
		Intent again = shadowOf(lost).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), shadowOf(start(again)).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A phone whose transit card is issued, the gateway's member of that card (its use stop usrUseLtnCd) and the member
	 * server's account of it (id tester01, password pass1234) with the fields given.
	 */
	private static void issuedMember(String usrUseLtnCd, String fields) {
		ShellDevice.setUp();
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		OtaServerStandIn.issued.put("0812345678901234", "01012345678");
		ShellDevice.servers.members.put("1010123456789012", JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'"
				+ usrUseLtnCd + "',ucfmYn:'N'}").getAsJsonObject());
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M000000001',"
				+ "card_no:'1010123456789012',join_dtm:'20240101120000',join_app_id:'01'," + fields + "}").getAsJsonObject());
	}

	/** A dormant member starts from the launcher: the dormancy is lifted only with the account's password, then the app goes home. */
	@Test
	public void aDormantMemberIsLiftedOnlyWithItsPassword() throws Exception {
		// the member's account went dormant on 1 June 2025
		issuedMember("", "tel_no:'01012345678',slp_yn:'Y',slp_dt:'20250601'");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		Intent sleep = shadowOf(intro).getNextStartedActivity();
		LostStolenCancelActivity lost = (LostStolenCancelActivity) IntroNewUserTest.open(sleep);
		assertEquals(lost.getString(R.string.str_sleep_cancel_description, "2025-06-01"), ((android.widget.TextView) lost.findViewById(R.id.textSleep)).getText().toString());
		assertEquals("tester01", ((EditText) lost.findViewById(R.id.etSleepCancelId)).getText().toString());
		((EditText) lost.findViewById(R.id.etSleepCancelPassword)).setText("pass9999");
		IntroNewUserTest.tap(lost, R.id.btnSleepCancel);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		assertTrue(ShellDevice.dialogText().contains("0103"));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertFalse(lost.isFinishing());
		((EditText) lost.findViewById(R.id.etSleepCancelPassword)).setText("pass1234");
		IntroNewUserTest.tap(lost, R.id.btnSleepCancel);
		assertTrue(ShellDevice.waitFor(lost::isFinishing));
		// the intro checks the member again, no longer dormant, and goes home
		shadowOf(intro).receiveResult(sleep, shadowOf(lost).getResultCode(), shadowOf(lost).getResultIntent());
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(intro::isFinishing));
		assertEquals(MainActivity.class, ShellDevice.next(intro));
	}
}
