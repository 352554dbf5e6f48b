package com.fenlera.svc.apply.webmember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.activity.TMileageLoginActivity;
import com.fenlera.constants.ServerConstants;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonParser;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import device.usim.UsimApplet;
import servers.OtaServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebMemberActivityTest {

	/** A member of the app whose card is issued, with the account the member server keeps (mileage member or not, password locked or not). */
	private static Application member(String intgCd, String locked) {
		Application app = ShellDevice.setUp();
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		OtaServerStandIn.issued.put("0812345678901234", "01012345678");
		ShellDevice.servers.members.put("1010123456789012",
				JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'',ucfmYn:'N'}").getAsJsonObject());
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M100',brdt:'19900101',"
				+ "mbr_intg_cd:'" + intgCd + "',pwd_lock_yn:'" + locked + "',card_no:'1010123456789012',join_dtm:'20240101120000',join_app_id:'01'}").getAsJsonObject());
		return app;
	}

	/** Posts the page's form (its hidden field, and the fields typed), and hands what the answer's script sends to the app's bridge. */
	private static void submit(WebMemberActivity a, String typed) throws Exception {
		WebView web = ReflectionHelpers.getField(a, "mWebView");
		String page = ShellDevice.page(shadowOf(web).getLastLoadedUrl(), null);
		Matcher form = Pattern.compile("action=\"([^\"]*)\"><input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(page, form.find());
		Matcher done = Pattern.compile("HybridApp.setMessage\\('([^']*)', '([^']*)'\\)").matcher(ShellDevice.page(form.group(1), form.group(2) + "=" + form.group(3) + typed));
		assertTrue(done.find());
		Object bridge = shadowOf(web).getJavascriptInterface("HybridApp");
		bridge.getClass().getMethod("setMessage", String.class, String.class).invoke(bridge, done.group(1), done.group(2));
		ShellDevice.idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ShellDevice.idle();
	}

	@Test
	public void joiningOnThePageLogsOutAndRestartsTheAppAsAMileageMember() throws Exception {
		Application app = member("N", "N");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		while (shadowOf(home).getNextStartedActivity() != null) ;
		assertFalse(MemberData.getInstance(app).isTMileageJoiner());

		// the drawer's card management offers the join to a member who is not a mileage member; its join button opens
		// the member site's join page, whose join button reports through the bridge
		home.findViewById(R.id.menu_card).performClick();
		ShellDevice.idle();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		home.findViewById(R.id.tmoneycard_management).performClick();
		assertEquals(app.getString(R.string.tmoneycard_management_tmileagejoiner), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		WebMemberActivity a = Robolectric.buildActivity(WebMemberActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		WebView web = ReflectionHelpers.getField(a, "mWebView");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConstants.WEB_MEMBER_URL + "/ncs/pct/mbrsintg/ReadIntgMbrsJoinGd.dev?mktpMblId="));
		submit(a, "");
		assertFalse(MemberData.getInstance(app).isMember());
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());

		// the next start finds a mileage member, who is asked to log in with the mileage account
		assertEquals(TMileageLoginActivity.class, start(restart));
		assertTrue(MemberData.getInstance(app).isTMileageJoiner());
	}

	@Test
	public void aLockedMemberSetsANewPasswordOnThePasswordPageAndLogsInWithIt() throws Exception {
		Application app = member("Y", "Y");
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		// locked out: the intro sends the member to the member site's password page
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.tmileage_login_lock).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		WebMemberActivity a = Robolectric.buildActivity(WebMemberActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		submit(a, "&lgn_pwd=newpass77");
		assertTrue(a.isFinishing());

		// the next start is not locked, and the new password logs the mileage member in
		Intent login = new Intent(app, TMileageLoginActivity.class);
		assertEquals(TMileageLoginActivity.class, start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		TMileageLoginActivity mileage = Robolectric.buildActivity(TMileageLoginActivity.class, login).setup().get();
		((EditText) mileage.findViewById(R.id.edit_password)).setText("newpass77");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		mileage.findViewById(R.id.btn_login).performClick();
		assertTrue(ShellDevice.waitFor(mileage::isFinishing));
		assertTrue(MemberData.getInstance(app).isTMileageLoginSucceed());
	}

	/** A start from the launcher: the screen the intro hands over to. */
	private static Class<?> start(Intent launcher) throws Exception {
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.dialogText() != null));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		return ShellDevice.next(intro);
	}
}
