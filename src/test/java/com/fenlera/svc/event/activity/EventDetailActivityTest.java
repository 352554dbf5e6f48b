package com.fenlera.svc.event.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;
import com.fenlera.preferences.MemberData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

	@Test
	public void eventPageOpensAndItsGiftCommandSendsTheEventGift() throws InterruptedException {
		Application app = ShellDevice.setUp();
		MemberData.getInstance(app).setManageNumber("M100");
		EventDetailActivity a = Robolectric.buildActivity(EventDetailActivity.class, new Intent(app, EventDetailActivity.class).putExtra("seq", "evtSeq=5")).setup().get();
		ShellDevice.idle();
		WebView web = a.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ServerConfig.getInstance(app).getFrontEventDetailUrl() + "?evtSeq=5&"));
		// the event page asks for its 100 won gift through the bridge
		((EventDetailActivity.AndroidBridge) shadowOf(web).getJavascriptInterface("GiftEventInterface")).setMessage("gift:100");
		ShellDevice.waitFor(() -> a.getString(R.string.str_marketing_gift_success).equals(ShellDevice.dialogText()));
		assertEquals(a.getString(R.string.str_marketing_gift_success), ShellDevice.dialogText());
		assertEquals(9900, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.requests.contains("gw:GIFT0007"));
	}
}
