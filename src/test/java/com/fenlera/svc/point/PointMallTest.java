/*
 * Robolectric tests for the drawer's 쇼핑 and 포인트 적립 screens. Each test seeds the fake server with
 * tab and product JSON, starts the app from the launcher and opens the chosen drawer row through
 * drawerRow. It then reads the HTML that ShellDevice.page returns for the URL a web view last
 * loaded. Navigation inside pages is driven by calling each web view's
 * WebViewClient.shouldOverrideUrlLoading directly, using hrefs pulled out by link. Whatever that
 * starts is opened from the shadow's next started activity. tabs reads the tab bar, and both tabs
 * and link assert on the screen's structure as they read.
 */
package com.fenlera.svc.point;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.component.TButtonTab;
import com.fenlera.config.ServerConfig;
import com.fenlera.fragment.PointFragment;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.point.activity.PointDetailActivity;
import com.fenlera.svc.point.activity.PointMainWebView;
import com.fenlera.svc.point.buycontent.activity.BuyContentActivity;
import com.fenlera.svc.point.buycontent.activity.BuyContentSubActivity;
import com.fenlera.svc.point.product.search.activity.SearchProductActivity;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The drawer's 쇼핑 and 포인트 적립, from the launcher: their tabs and pages, the product search and detail, the purchase list. */
@RunWith(RobolectricTestRunner.class)
public class PointMallTest {

	/** On a phone started from the launcher, with the point mall's tabs and products kept: the drawer's 이벤트 row opens FromLifeActivity. */
	private static Activity drawerRow(int row) throws Exception {
		// The tab and product JSON is put on the fake server after setUp and before the first
		// start, so the app's requests during that start are answered from it.
		Application app = ShellDevice.setUp();
		// Tab rows of type AP2001 are the ones the shopping test sees (전체|커피), and AP2002 rows are
		// the ones the point test sees (적립 상품|상품권). A prdCtgCd query narrows a tab to one
		// category: 커피 (01) lists 아메리카노 and 카페라떼 but not 문화상품권 (02).
		ShellDevice.servers.items.put("/api/tabInfo.json", JsonParser.parseString("[{tabTyp:'AP2001',tabNm:'전체',tabUrl:'front/pointzone/main.do',tabDvs:'AP1901'},"
				+ "{tabTyp:'AP2001',tabNm:'커피',tabUrl:'front/pointzone/main.do?prdCtgCd=01',tabDvs:'AP1901'},"
				+ "{tabTyp:'AP2002',tabNm:'적립 상품',tabUrl:'front/pointzone/main.do',tabDvs:'AP1901'},{tabTyp:'AP2002',tabNm:'상품권',tabUrl:'front/pointzone/main.do?prdCtgCd=02',tabDvs:'AP1901'}]").getAsJsonArray());
		// prdPnt is given as a plain digit string; the pages show it grouped with a P suffix, so
		// '4500' appears as "4,500P" and '10000' as "10,000P".
		ShellDevice.servers.items.put("products", JsonParser.parseString("[{prdId:'P1',prdNm:'아메리카노',prdCtgCd:'01',prdPnt:'4500',prdCtt:'따뜻한 커피 한 잔'},"
				+ "{prdId:'P2',prdNm:'카페라떼',prdCtgCd:'01',prdPnt:'5000',prdCtt:'우유를 넣은 커피'},{prdId:'P3',prdNm:'문화상품권',prdCtgCd:'02',prdPnt:'10000',prdCtt:'1만원권'}]").getAsJsonArray());
		ShellDevice.nfcOn(app);
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// row is the drawer sub-row id under the 이벤트 menu; the two tests pass the shopping row and
		// the point row.
		Activity life = open(com.fenlera.activity.HomeScreensTest.drawerRow(home, R.id.menu_event, row));
		assertTrue(life instanceof FromLifeActivity);
		// The caller reads the tab row right away, so this waits until at least one tab view sits
		// in it; idle then runs whatever is still queued on the main looper.
		assertTrue(ShellDevice.waitFor(() -> ((ViewGroup) life.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll)).getChildCount() > 0));
		ShellDevice.idle();
		return life;
	}

	/** The tabs on screen, by name, inside the tab bar the screen shows. */
	private static String tabs(Activity life) {
		View bar = life.findViewById(R.id.id_point_main_activity_horizontal_scrollview);
		ViewGroup row = life.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll);
		// The row must be shown inside the scroll bar, with the bar as its grandparent, so an
		// assertion on names also checks that the tabs are laid out where the user sees them.
		assertTrue(bar.isShown() && row.getParent().getParent() == bar);
		String names = "";
		for (int i = 0; i < row.getChildCount(); i++) {
			// Names are joined with "|" and no leading separator, giving e.g. "전체|커피"; every child
			// is cast to TextView.
			names += (i == 0 ? "" : "|") + ((TextView) row.getChildAt(i)).getText();
		}
		return names;
	}

	/** The link of the page whose text is word. */
	private static String link(String page, String word) {
		// Only an anchor whose whole text equals word matches, and Pattern.quote keeps any regex
		// characters in word literal; group 1 is the raw href between the quotes.
		Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(word) + "</a>").matcher(page);
		// The failure message carries the whole page, so a missing link shows what was rendered
		// instead.
		assertTrue(word + " in " + page, m.find());
		// Hrefs come HTML-escaped, so &amp; is turned back into & before the value is used as a
		// URL.
		return m.group(1).replace("&amp;", "&");
	}

	private static WebView web(Activity a, int id) {
		return a.findViewById(id);
	}

	@Test
	public void shoppingTabsSearchDetailAndPurchases() throws Exception {
		Activity life = drawerRow(R.id.left_menu_sub_event_shopping);
		assertEquals("전체|커피", tabs(life));
		// the first tab's page lists every product; 커피 lists its own, and a product opens its detail in the tab
		WebView tabWeb = web(life, R.id.description_web);
		// The second argument of ShellDevice.page is null for a plain load; the point tab below
		// passes the second value from needParameter instead.
		String page = ShellDevice.page(shadowOf(tabWeb).getLastLoadedUrl(), null);
		assertTrue(page.contains(">아메리카노</a> 4,500P") && page.contains(">문화상품권</a> 10,000P"));
		// Child 1 is the 커피 tab; tapInReach taps it the way a user would reach it in the scrolling
		// bar.
		LoadTestData.tapInReach(((ViewGroup) life.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll)).getChildAt(1));
		page = ShellDevice.page(shadowOf(tabWeb).getLastLoadedUrl(), null);
		assertTrue(page.contains(">카페라떼</a>") && !page.contains("문화상품권"));
		// The detail href may be relative, so it is resolved against the tab's last loaded URL
		// with java.net.URL(base, spec) before being followed.
		String detail = new java.net.URL(new java.net.URL(shadowOf(tabWeb).getLastLoadedUrl()), link(page, "카페라떼")).toString();
		shadowOf(tabWeb).getWebViewClient().shouldOverrideUrlLoading(tabWeb, detail);
		// Inside a tab, a product link loads into the same web view instead of starting a screen,
		// so the last loaded URL must equal the resolved link.
		assertEquals(detail, shadowOf(tabWeb).getLastLoadedUrl());
		assertTrue(ShellDevice.page(detail, null).contains("<h1>카페라떼</h1><p>5,000P</p><p>우유를 넣은 커피</p>"));

		// 검색: a word in a product's name lists it and opens its detail screen; a word in none says so
		tap(life, R.id.btn_search);
		Activity search = open(shadowOf(life).getNextStartedActivity());
		assertTrue(search instanceof SearchProductActivity);
		WebView searchWeb = web(search, R.id.search_webview);
		// Before anything is typed, the search page shows only its prompt.
		assertTrue(ShellDevice.page(shadowOf(searchWeb).getLastLoadedUrl(), null).contains("찾으시는 상품명을 입력해 주세요."));
		((EditText) search.findViewById(R.id.search_text)).setText("라떼");
		tap(search, R.id.search_btn_right);
		page = ShellDevice.page(shadowOf(searchWeb).getLastLoadedUrl(), null);
		// "라떼" matches only 카페라떼, so 아메리카노 must be absent from the result page.
		assertFalse(page.contains("아메리카노"));
		// Unlike inside a tab, a product link from the search page starts PointDetailActivity,
		// which the next line opens.
		shadowOf(searchWeb).getWebViewClient().shouldOverrideUrlLoading(searchWeb, link(page, "카페라떼"));
		PointDetailActivity product = (PointDetailActivity) open(shadowOf(search).getNextStartedActivity());
		page = ShellDevice.page(shadowOf(product.GetTWebView()).getLastLoadedUrl(), null);
		assertTrue(page.contains("<h1>카페라떼</h1><p>5,000P</p><p>우유를 넣은 커피</p>"));
		((EditText) search.findViewById(R.id.search_text)).setText("녹차");
		tap(search, R.id.search_btn_right);
		assertTrue(ShellDevice.page(shadowOf(searchWeb).getLastLoadedUrl(), null).contains("<p>'녹차'에 대한 검색 결과가 없습니다.</p>"));

		// 구매 내역 lists the member's purchases, each with its coupon
		ShellDevice.servers.items.put("purchases", JsonParser.parseString("[{oderId:'O1',mbrsMgrNo:'" + MemberData.getInstance(life).getManageNumber()
				+ "',prdId:'P3',rgtDtm:'2026.12.01'},{oderId:'O2',mbrsMgrNo:'someone',prdId:'P1',rgtDtm:'2026.12.02'}]").getAsJsonArray());
		// Of the two purchases put just above, only O1 carries this member's manage number. The
		// list must therefore show P3 (문화상품권) with its points and date, and must leave out O2's
		// 아메리카노.
		tap(life, R.id.btn_shopping_content);
		BuyContentSubActivity bought = (BuyContentSubActivity) open(shadowOf(life).getNextStartedActivity());
		page = ShellDevice.page(shadowOf(web(bought, R.id.webview)).getLastLoadedUrl(), null);
		assertTrue(page.contains("<p>문화상품권 10,000P 2026.12.01 ") && !page.contains("아메리카노"));
		WebView boughtWeb = web(bought, R.id.webview);
		// the phone's browser opens browsable links too, as the coupon's is
		android.content.IntentFilter browsable = new android.content.IntentFilter(Intent.ACTION_VIEW);
		// An http link resolves to a browser only if the filter has ACTION_VIEW, the DEFAULT and
		// BROWSABLE categories and the http scheme; this one is registered for
		// ShellDevice.BROWSER.
		browsable.addCategory(Intent.CATEGORY_DEFAULT);
		browsable.addCategory(Intent.CATEGORY_BROWSABLE);
		browsable.addDataScheme("http");
		shadowOf(life.getPackageManager()).addIntentFilterForActivity(ShellDevice.BROWSER, browsable);
		shadowOf(boughtWeb).getWebViewClient().shouldOverrideUrlLoading(boughtWeb, link(page, "쿠폰 보기"));
		// Following the coupon link starts an activity instead of loading in the web view; its
		// data string is the coupon page's URL, which is fetched and checked next.
		Intent coupon = shadowOf(bought).getNextStartedActivity();
		assertTrue(ShellDevice.page(coupon.getDataString(), null).contains("<h1>문화상품권</h1><p>주문번호 O1</p>"));
	}

	@Test
	public void pointTabsAndAnEmptyPurchaseList() throws Exception {
		Activity life = drawerRow(R.id.left_menu_sub_event_point);
		assertEquals("적립 상품|상품권", tabs(life));
		// The point screen is a PointFragment held in R.id.container, and needParameter is called
		// on it for the tapped tab.
		PointFragment point = (PointFragment) ((FromLifeActivity) life).getSupportFragmentManager().findFragmentById(R.id.container);
		ViewGroup row = life.findViewById(R.id.id_point_main_activity_horizontal_scrollview_ll);
		LoadTestData.tapInReach(row.getChildAt(1));
		// post[0] is the tab's URL and post[1] the second value handed to ShellDevice.page; for
		// the 상품권 tab (prdCtgCd=02) that page lists only 문화상품권.
		String[] post = point.needParameter((TButtonTab) row.getChildAt(1));
		String page = ShellDevice.page(post[0], post[1]);
		assertTrue(page.contains(">문화상품권</a> 10,000P") && !page.contains("아메리카노"));

		// 구매 내역 of a member who bought nothing: the page says so, and the app offers the shop
		WebView tabWeb = web(life, R.id.description_web);
		// Here the 구매 내역 link comes from the point tab's page and opens BuyContentActivity, not
		// the BuyContentSubActivity the shopping button opens.
		shadowOf(tabWeb).getWebViewClient().shouldOverrideUrlLoading(tabWeb, link(page, "구매 내역"));
		BuyContentActivity bought = (BuyContentActivity) open(shadowOf(life).getNextStartedActivity());
		WebView boughtWeb = web(bought, R.id.webview);
		page = ShellDevice.page(shadowOf(boughtWeb).getLastLoadedUrl(), null);
		assertTrue(page.contains("<p>구매 내역이 없습니다.</p>"));
		// The empty-list page has a script that sets location.href; group 1 takes the target
		// between the single quotes.
		Matcher none = Pattern.compile("location.href='([^']*)'").matcher(page);
		assertTrue(none.find());
		shadowOf(boughtWeb).getWebViewClient().shouldOverrideUrlLoading(boughtWeb, none.group(1));
		assertEquals(bought.getString(R.string.str_buy_content_buy_list_empty), ShellDevice.dialogText());
		// The dialog's left button leads to the shop: FromLifeActivity started with the extra menu
		// set to "shopping".
		ShellDevice.tapDialog(R.id.dialog_left);
		Intent shop = shadowOf(bought).getNextStartedActivity();
		assertEquals(FromLifeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("shopping", shop.getStringExtra("menu"));
	}

	@Test
	public void aMoreLinkTakesTheMemberOnlyToThePointZone() throws Exception {
		Activity life = drawerRow(R.id.left_menu_sub_event_point);
		WebView tabWeb = web(life, R.id.description_web);
		// The point zone URL is built from the host of the configured front point detail URL, with
		// http and the /front/pointzone/view.do path.
		String zone = "http://" + Uri.parse(ServerConfig.getInstance(life).getFrontPointDetailUrl()).getHost() + "/front/pointzone/view.do";
		// the point zone's page opens with the member's number, as it reads it; a shop's page elsewhere without it, there and from its own links
		shadowOf(tabWeb).getWebViewClient().shouldOverrideUrlLoading(tabWeb, "toapp:appViewMove:inlink:more:" + zone);
		// A more link to the point zone starts a new screen whose url extra is the zone URL with a
		// mbrsMgrNo query appended.
		assertTrue(shadowOf(life).getNextStartedActivity().getStringExtra("url").startsWith(zone + "?mbrsMgrNo="));
		shadowOf(tabWeb).getWebViewClient().shouldOverrideUrlLoading(tabWeb, "toapp:appViewMove:inlink:more:http://shop.example/item.html");
		Intent shop = shadowOf(life).getNextStartedActivity();
		// A more link to any other host is passed on unchanged, without the member number.
		assertEquals("http://shop.example/item.html", shop.getStringExtra("url"));
		PointMainWebView more = (PointMainWebView) open(shop);
		// Inside PointMainWebView a more link to another page loads into its own web view instead
		// of starting a screen.
		shadowOf(more.GetTWebView()).getWebViewClient().shouldOverrideUrlLoading(more.GetTWebView(), "toapp:appViewMove:inlink:more:http://shop.example/other.html");
		assertEquals("http://shop.example/other.html", shadowOf(more.GetTWebView()).getLastLoadedUrl());
		shadowOf(more.GetTWebView()).getWebViewClient().shouldOverrideUrlLoading(more.GetTWebView(), "toapp:appViewMove:inlink:more:" + zone);
		// A zone link followed from inside that screen also gets the member number appended.
		assertTrue(shadowOf(more.GetTWebView()).getLastLoadedUrl().startsWith(zone + "?mbrsMgrNo="));
	}
}
