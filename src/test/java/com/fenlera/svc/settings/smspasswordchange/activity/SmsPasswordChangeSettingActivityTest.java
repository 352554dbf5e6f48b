/*
 * Walks a member through the settings screen that texts a new password, with the app's servers
 * answered by the test's in-memory maps. The test seeds the USIM, the issued-card record, the
 * card's member data and an account whose phone number differs from the phone's. It then goes from
 * launch through home and settings to the SMS screen, where 다음 must first be refused. Once the
 * account's number is changed to the phone's, 다음 must text a password. That texted password is
 * finally sent back through MemberInfoInterface, whose login check must succeed.
 */
package com.fenlera.svc.settings.smspasswordchange.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.IdRegistAutoDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;

/** 회원 비밀번호 찾기 of a member who is not a mileage member: a new password by text. */
@RunWith(RobolectricTestRunner.class)
public class SmsPasswordChangeSettingActivityTest {

	/** From settings, 다음 texts a new password to the member's phone, which the login then takes; asked from another phone, it is refused. */
	@Test
	public void newPasswordIsTextedOnlyToTheMembersPhone() throws Exception {
		// Sets up the shell device and returns the application that every later screen and the
		// member interface are built from.
		Application app = ShellDevice.setUp();
		// a member whose card is issued, known by the card (not a mileage member), whose account holds another phone number
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		// The issued-card record ties this card number to 01012345678, the number the SMS screen
		// later shows as the phone's own.
		OtaServerStandIn.issued.put("0812345678901234", "01012345678");
		// Member data is keyed by the same card number that the account's card_no holds below.
		ShellDevice.servers.members.put("1010123456789012", JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'',ucfmYn:'N'}").getAsJsonObject());
		// Holds the parsed account in a local variable because the test changes the same object
		// later, and the map keeps that reference.
		JsonObject account = JsonParser.parseString("{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M000000001',mbr_intg_cd:'N',"
				+ "card_no:'1010123456789012',tel_no:'01099990000',join_dtm:'20240101120000',join_app_id:'01'}").getAsJsonObject();
		ShellDevice.servers.accounts.put("tester01", account);
		// Clears texts left by earlier tests, so the null check after the refusal only reflects
		// this run.
		ShellDevice.servers.texts.clear();
		// Starts the app from its launcher intent and returns the home activity.
		Activity home = IntroNewUserTest.nextStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// home says the member's ID was registered automatically; the user closes that
		assertTrue(ShadowDialog.getLatestDialog() instanceof IdRegistAutoDialog);
		// Closes the auto-registration dialog; the home's buttons are tapped only after this.
		tapDialog(R.id.dialog_single);
		IntroNewUserTest.tap(home, R.id.btn_setting);
		Activity settings = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_menu_idnpass_extension));
		LoadTestData.tapInReach(settings.findViewById(R.id.btn_setting_idpassword_find));
		Activity sms = IntroNewUserTest.open(shadowOf(settings).getNextStartedActivity());
		// The screen shows the issued number 01012345678, not the account's 01099990000.
		assertEquals("01012345678", ((TextView) sms.findViewById(R.id.tv_my_mobile_num)).getText().toString());
		LoadTestData.tapInReach(sms.findViewById(R.id.btn_next));
		// The numbers differ (01012345678 against 01099990000), so the request is refused with
		// this message.
		assertTrue(ShellDevice.waitFor(() -> "회원 정보의 휴대폰 번호와 일치하지 않습니다.".equals(dialogText())));
		tapDialog(R.id.dialog_single);
		// After the refusal, no password is texted to the phone.
		assertNull(ShellDevice.servers.texts.get("01012345678"));
		// with this phone's number on record
		account.addProperty("tel_no", "01012345678");
		LoadTestData.tapInReach(sms.findViewById(R.id.btn_next));
		assertTrue(ShellDevice.waitFor(() -> sms.getString(R.string.msg_setting_sms_sent_new_password).equals(dialogText())));
		tapDialog(R.id.dialog_single);
		// Closing the "sent" dialog ends the SMS screen.
		assertTrue(sms.isFinishing());
		MemberInfoRequestData login = new MemberInfoRequestData();
		login.setMemberId("tester01");
		// The login uses the password the server put in the text's lgn_pwd, so a pass proves that
		// the texted value is the one stored.
		login.setLoginPassword(ShellDevice.servers.texts.get("01012345678").get("lgn_pwd").getAsString());
		// A one-element array lets the anonymous listener hand its result out, because captured
		// locals must be effectively final.
		MemberInfoResult[] answer = {null};
		new MemberInfoInterface(app, new MemberInfoInterface.OnMemberInfoInterfaceListener() {
			@Override
			public void onReceivedMemberInfoResult(MemberInfoResult result) {
				answer[0] = result;
			}

			@Override
			public void onReceivedMemberError(String code, String message) {
			}
		}).requestCheckMemberLogin(login);
		// The login answer arrives asynchronously, so the test waits until the listener has filled
		// the slot.
		assertTrue(ShellDevice.waitFor(() -> answer[0] != null));
		assertEquals("Y", answer[0].getResultData().getLgnScsYN());
	}
}
