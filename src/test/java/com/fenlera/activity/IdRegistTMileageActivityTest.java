package com.fenlera.activity;

import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.str;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import servers.OtaServerStandIn;

/** ID registration of a user who is already a mileage member (joined on the member site). */
@RunWith(RobolectricTestRunner.class)
public class IdRegistTMileageActivityTest {

	/** The first start finds the phone's Google account a mileage member's id and registers it with that member's password. */
	@Test
	public void mileageMemberRegistersItsIdWithItsPassword() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.accounts.put("tester01@gmail.com", JsonParser.parseString("{mbr_id:'tester01@gmail.com',lgn_pwd:'mile2468',"
				+ "mbr_mng_no:'M000000007',mbr_intg_cd:'Y',join_dtm:'20230301090000',join_app_id:'02'}").getAsJsonObject());
		IntroActivity intro = login(app, "wrong135", "mile2468");
		// the app's member is that mileage member, and the intro goes on to the choice of prepaid or postpaid
		assertEquals("M000000007", MemberData.getInstance(app).getManageNumber());
		assertTrue(MemberData.getInstance(app).isTMileageJoiner());
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
	}

	/**
	 * The first start of a phone whose Google account is a mileage member's id: ID registration finds the member and opens
	 * the login for that id, which refuses the wrong password and takes the right one; the intro has the answer.
	 */
	public static IntroActivity login(Application app, String wrong, String right) throws Exception {
		IntroActivity intro = IntroNewUserTest.joinTerms(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 30);
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_err_04_02).equals(dialogText())));
		int issued = OtaServerStandIn.issued.size();
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> OtaServerStandIn.issued.size() > issued && dialogText() != null));
		tapDialog(R.id.dialog_single);
		Intent registIntent = shadowOf(intro).getNextStartedActivity();
		Activity regist = IntroNewUserTest.open(registIntent);
		// ID registration's search finds the mileage member and opens its login, for that id
		assertTrue(ShellDevice.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null));
		Intent loginIntent = shadowOf(regist).getNextStartedActivity();
		Activity login = IntroNewUserTest.open(loginIntent);
		assertTrue(login instanceof IdRegistTMileageActivity);
		// the title bar on top, the id and password, then the buttons acting on them
		assertTrue(MainHomeSmallScreenTest.stacked(login.findViewById(R.id.tv_title), login.findViewById(R.id.edit_member_id), login.findViewById(R.id.edit_password),
				login.findViewById(R.id.btn_login), login.findViewById(R.id.btn_other_login), login.findViewById(R.id.id_tv_dont_remember)));
		assertEquals("tester01@gmail.com", ((EditText) login.findViewById(R.id.edit_member_id)).getHint().toString());
		assertTrue(((EditText) login.findViewById(R.id.edit_password)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		// a wrong password is refused; the member's own goes on
		((EditText) login.findViewById(R.id.edit_password)).setText(wrong);
		LoadTestData.tapInReach(login.findViewById(R.id.btn_login));
		assertTrue(ShellDevice.waitFor(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(dialogText())));
		tapDialog(R.id.dialog_single);
		((EditText) login.findViewById(R.id.edit_password)).setText(right);
		LoadTestData.tapInReach(login.findViewById(R.id.btn_login));
		assertTrue(ShellDevice.waitFor(login::isFinishing));
		shadowOf(regist).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
		assertTrue(regist.isFinishing());
		shadowOf(intro).receiveResult(registIntent, shadowOf(regist).getResultCode(), null);
		return intro;
	}
}
