package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainEventActivityTest {

	/** The drawer's 이벤트 lists three event banners; the third is scrolled to (scroll-to-top then shows) and opens its event's page. */
	@Test
	public void thirdEventIsScrolledToAndOpened() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		String detail = ServerConfig.getInstance(app).getFrontEventDetailUrl();
		JsonArray events = new JsonArray(), banners = new JsonArray();
		// Banner i's urlAddr carries evtSeq=i, matching event i's evtSeq, so tapping banner i
		// should open event i's page.
		for (int i = 1; i <= 3; i++) {
			events.add(JsonParser.parseString("{evtSeq:'" + i + "',evtTtl:'이벤트 " + i + "',evtCtt:'" + i + "번째 이벤트입니다.'}"));
			banners.add(JsonParser.parseString("{blthSno:'" + i + "',blthTtl:'이벤트 " + i + "',blthTypCd:'AP0501',urlAddr:'" + detail + "?evtSeq=" + i + "'}"));
		}
		ShellDevice.servers.items.put("events", events);
		// The banner list is stored under only the path of the admin banner URL, not its host.
		ShellDevice.servers.items.get(new java.net.URL(ServerConfig.getInstance(app).getAdminTotalBannerUrl()).getPath())
				.add(JsonParser.parseString("{bnrKndMngNo:'56',resultList:" + banners + "}"));
		Activity list = open(HomeScreensTest.drawerRow(home, R.id.menu_event, R.id.left_menu_sub_event_event));
		ViewGroup frame = list.findViewById(R.id.main_event_list);
		assertTrue(ShellDevice.waitFor(() -> frame.getChildCount() == 3));
		// Row index 2 is the third of the three rows; its first child is tapped.
		LoadTestData.tapInReach(((ViewGroup) frame.getChildAt(2)).getChildAt(0));
		assertTrue(list.findViewById(R.id.btn_scroll_top).isShown());
		WebView web = open(shadowOf(list).getNextStartedActivity()).findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The trailing & requires more query parameters after evtSeq=3, so a prefix such as
		// evtSeq=30 would not pass.
		assertTrue(url, url.startsWith(detail + "?evtSeq=3&"));
		assertTrue(ShellDevice.page(url, null).contains("<h1>이벤트 3</h1><p>3번째 이벤트입니다.</p>"));
	}
}
