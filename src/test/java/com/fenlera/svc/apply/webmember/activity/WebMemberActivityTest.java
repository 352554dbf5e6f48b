package com.fenlera.svc.apply.webmember.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.activity.ShellDevice;
import com.fenlera.constants.ServerConstants;
import com.fenlera.preferences.MemberData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebMemberActivityTest {

	@Test
	public void joiningOnThePageLogsOutAndRestartsTheApp() throws Exception {
		Application app = ShellDevice.setUp();
		MemberData.getInstance(app).putString("MemberManageNumber", "M100");
		WebMemberActivity a = Robolectric.buildActivity(WebMemberActivity.class,
				new Intent(app, WebMemberActivity.class).putExtra("REQ_TYPE", 1)).setup().get();
		WebView web = ReflectionHelpers.getField(a, "mWebView");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConstants.WEB_MEMBER_URL + "/ncs/pct/mbrsintg/ReadIntgMbrsJoinGd.dev?mktpMblId="));

		// the page reports a finished join through its bridge
		Object bridge = shadowOf(web).getJavascriptInterface("HybridApp");
		bridge.getClass().getMethod("setMessage", String.class, String.class).invoke(bridge, "00", "");
		ShellDevice.idle();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		ShellDevice.idle();
		assertFalse(MemberData.getInstance(app).isMember());
		assertTrue(a.isFinishing());
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
	}
}
