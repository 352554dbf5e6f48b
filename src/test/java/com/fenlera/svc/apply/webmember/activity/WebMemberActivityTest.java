package com.fenlera.svc.apply.webmember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.activity.TMileageLoginActivity;
import com.fenlera.constants.ServerConstants;
import com.fenlera.preferences.MemberData;
import com.google.gson.JsonParser;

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

	@Test
	public void joiningOnThePageLogsOutAndRestartsTheAppAsAMileageMember() throws Exception {
		Application app = ShellDevice.setUp();
		// a member of the app whose card is issued, not a mileage member yet (mbr_intg_cd N)
		UsimApplet.get().process(new byte[]{(byte) 0x80, (byte) 0xE6, 0, 0});
		OtaServerStandIn.issued.put("0812345678901234", "01012345678");
		ShellDevice.servers.members.put("1010123456789012",
				JsonParser.parseString("{afltCd:'01',afltStupYn:'Y',ppyDpyDvsCd:'1',psbMbph:'Y',usrUseLtnCd:'',ucfmYn:'N'}").getAsJsonObject());
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',lgn_pwd:'pass1234',mbr_mng_no:'M100',"
				+ "brdt:'19900101',mbr_intg_cd:'N',card_no:'1010123456789012',join_dtm:'20240101120000',join_app_id:'01'}").getAsJsonObject());
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class, start(launcher));
		assertFalse(MemberData.getInstance(app).isTMileageJoiner());

		// card management's join button opens the member site's join page
		WebMemberActivity a = Robolectric.buildActivity(WebMemberActivity.class,
				new Intent(app, WebMemberActivity.class).putExtra("REQ_TYPE", 1)).setup().get();
		WebView web = ReflectionHelpers.getField(a, "mWebView");
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith(ServerConstants.WEB_MEMBER_URL + "/ncs/pct/mbrsintg/ReadIntgMbrsJoinGd.dev?mktpMblId="));

		// the page's join button posts its form; the answer's script reports the join through the bridge
		String page = ShellDevice.page(url, null);
		Matcher form = Pattern.compile("action=\"([^\"]*)\"><input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
		assertTrue(url + page, form.find());
		Matcher done = Pattern.compile("HybridApp.setMessage\\('([^']*)', '([^']*)'\\)").matcher(ShellDevice.page(form.group(1), form.group(2) + "=" + form.group(3)));
		assertTrue(done.find());
		Object bridge = shadowOf(web).getJavascriptInterface("HybridApp");
		bridge.getClass().getMethod("setMessage", String.class, String.class).invoke(bridge, done.group(1), done.group(2));
		ShellDevice.idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ShellDevice.idle();
		assertEquals("Y", ShellDevice.servers.accounts.get("tester01").get("mbr_intg_cd").getAsString());
		assertFalse(MemberData.getInstance(app).isMember());
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());

		// the next start finds a mileage member, who is asked to log in with the mileage account
		assertEquals(TMileageLoginActivity.class, start(restart));
		assertTrue(MemberData.getInstance(app).isTMileageJoiner());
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
