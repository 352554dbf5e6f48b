/*
 * Seeds two notices and reaches them through the home screen's left menu. Only the second notice's
 * link is followed, so the detail page is checked against the notice that was tapped and not just
 * the first one listed.
 */
package com.fenlera.svc.customercenter.notice.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

	/** The drawer's 공지사항 lists the notices the site keeps; a tap on one opens its detail, which shows that notice alone. */
	@Test
	public void noticeListOpensTheNoticeTapped() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put("notices", JsonParser.parseString("[{blthSno:'3',blthTtl:'시스템 점검 안내',rgtDt:'2026.12.01',ctt:'12월 5일 02시부터 04시까지 충전이 중단됩니다.'},"
				+ "{blthSno:'4',blthTtl:'수수료 변경 안내',rgtDt:'2026.12.10',ctt:'1월부터 카드 충전 수수료가 바뀝니다.'}]").getAsJsonArray());
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The menu button opens the drawer, and the notice entry is then tapped inside it.
		tap(home, R.id.leftMenuBt);
		tap(home, R.id.leftmenu_notice);
		Activity list = open(shadowOf(home).getNextStartedActivity());
		WebView web = list.findViewById(R.id.webview);
		String page = ShellDevice.page(shadowOf(web).getLastLoadedUrl(), null);
		// The first notice is only checked to be listed, and the second is the one followed.
		assertTrue(page, page.contains(">시스템 점검 안내</a>"));
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">수수료 변경 안내</a>").matcher(page);
		assertTrue(page, link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Activity detail = open(shadowOf(list).getNextStartedActivity());
		assertTrue(detail instanceof NoticeDetailActivity);
		String text = ShellDevice.page(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl(), null);
		// The title, date and text must appear together and in this order, and the last assert
		// rules out the other notice.
		assertTrue(text, text.contains("<h2>수수료 변경 안내</h2><p>2026.12.10</p><p>1월부터 카드 충전 수수료가 바뀝니다.</p>"));
		assertFalse(text.contains("시스템 점검"));
	}
}
