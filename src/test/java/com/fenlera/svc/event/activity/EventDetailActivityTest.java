/*
 * Holds two event tests. The first opens an event by seq, checks that the detail URL starts with
 * evtSeq=5, and then calls the page's GiftEventInterface bridge with the gift: command its script
 * carries. It expects the success dialog, a balance of 9900 and a logged GIFT0007 request. The
 * second seeds one banner for the admin banner URL's path and checks that tapping it opens
 * EventDetailActivity on that event.
 */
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
	public void eventPageOpensAndItsGiftCommandSendsTheEventGift() throws Exception {
		Application app = ShellDevice.setUp();
		// The member holds manage number M100 before the gift is asked for.
		MemberData.getInstance(app).setManageNumber("M100");
		ShellDevice.servers.items.put("events", com.google.gson.JsonParser.parseString("[{evtSeq:'5',evtTtl:'봄맞이 이벤트',evtCtt:'참여하면 100원을 드립니다.',giftAmt:'100'}]").getAsJsonArray());
		EventDetailActivity a = Robolectric.buildActivity(EventDetailActivity.class, new Intent(app, EventDetailActivity.class).putExtra("seq", "evtSeq=5")).setup().get();
		ShellDevice.idle();
		WebView web = a.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ServerConfig.getInstance(app).getFrontEventDetailUrl() + "?evtSeq=5&"));
		// the page shows the event the server keeps, and its button asks for the event's gift through the bridge
		String page = ShellDevice.page(url, null);
		assertTrue(page, page.contains("<h1>봄맞이 이벤트</h1><p>참여하면 100원을 드립니다.</p>"));
		// The page's button calls GiftEventInterface.setMessage with a gift: string, and the test
		// pulls that string out and calls the bridge with it directly.
		java.util.regex.Matcher gift = java.util.regex.Pattern.compile("GiftEventInterface.setMessage\\('(gift:[^']*)'\\)").matcher(page);
		assertTrue(gift.find());
		((EventDetailActivity.AndroidBridge) shadowOf(web).getJavascriptInterface("GiftEventInterface")).setMessage(gift.group(1));
		ShellDevice.waitFor(() -> a.getString(R.string.str_marketing_gift_success).equals(ShellDevice.dialogText()));
		assertEquals(a.getString(R.string.str_marketing_gift_success), ShellDevice.dialogText());
		// The applet's balance is checked along with the gw:GIFT0007 request the servers logged.
		assertEquals(9900, UsimApplet.get().getBalance());
		assertTrue(ShellDevice.servers.requests.contains("gw:GIFT0007"));
	}

	/** The event list shows the admin server's event banners; a tap opens the banner's event, whose page shows its text. */
	@Test
	public void eventListBannerOpensTheEventPage() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put("events", com.google.gson.JsonParser.parseString("[{evtSeq:'7',evtTtl:'가을 이벤트',evtCtt:'충전하면 커피를 드립니다.'}]").getAsJsonArray());
		// Banners are keyed by the path of the total-banner URL only, so that URL's host and query
		// play no part in the lookup.
		ShellDevice.servers.items.put(new java.net.URL(ServerConfig.getInstance(app).getAdminTotalBannerUrl()).getPath(), com.google.gson.JsonParser.parseString(
				"[{bnrKndMngNo:'56',resultList:[{blthSno:'7',blthTtl:'가을 이벤트',blthTypCd:'AP0501',urlAddr:'" + ServerConfig.getInstance(app).getFrontEventDetailUrl() + "?evtSeq=7'}]}]").getAsJsonArray());
		com.fenlera.activity.MainEventActivity list = Robolectric.buildActivity(com.fenlera.activity.MainEventActivity.class, new Intent(app, com.fenlera.activity.MainEventActivity.class)).setup().get();
		// The banner manager is read by reflection from m_nativeListMgr, and waitFor holds until
		// it has exactly one banner.
		com.fenlera.manager.NativeListManager banners = org.robolectric.util.ReflectionHelpers.getField(list, "m_nativeListMgr");
		assertTrue(ShellDevice.waitFor(() -> banners.getBannerListCount() == 1));
		// Clearing the click throttle lets the banner tap go through.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		banners.getBannerRelativeLayout(0).getChildAt(0).performClick();
		EventDetailActivity a = Robolectric.buildActivity(EventDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ServerConfig.getInstance(app).getFrontEventDetailUrl() + "?evtSeq=7&"));
		assertTrue(ShellDevice.page(url, null).contains("<h1>가을 이벤트</h1><p>충전하면 커피를 드립니다.</p>"));
	}
}
