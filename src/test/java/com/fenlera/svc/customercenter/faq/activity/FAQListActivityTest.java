/*
 * Walks the FAQ screens. The list page links each seeded question, and following a link opens the
 * answer screen with faq=12. The search button on both the list and the answer opens the search
 * screen. The search screen refuses an empty word with a dialog, shows the matching question for a
 * word found in an answer, and shows a no-result line for a word that is in none.
 */
package com.fenlera.svc.customercenter.faq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FAQListActivityTest {

	@Test
	public void theListOpensAnAnswerAndTheSearch() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put("faqs", com.google.gson.JsonParser.parseString("[{faqSeq:'12',qstn:'환불은 어떻게 하나요?',answ:'refund 메뉴에서 잔액을 환불받을 수 있습니다.'}]").getAsJsonArray());
		// The click throttle is cleared before any screen is built, so the search taps below are
		// not dropped.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		FAQListActivity a = Robolectric.buildActivity(FAQListActivity.class, new Intent(app, FAQListActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		WebView web = a.GetTWebView();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqListUrl() + "?"));

		// the page lists the server's questions, each linking its answer
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">환불은 어떻게 하나요\\?</a>").matcher(ShellDevice.page(shadowOf(web).getLastLoadedUrl(), null));
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FAQDetailActivity.class.getName(), detail.getComponent().getClassName());
		// faqSeq 12 is passed as faq=12, and the answer URL below repeats it as its first query
		// pair.
		assertEquals("faq=12", detail.getStringExtra("etc_param_1"));

		// The detail intent was already taken, so the next started activity read here is the one
		// the search tap opened.
		a.findViewById(R.id.btn_right_search).performClick();
		assertEquals(FAQSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the answer screen loads the answer, and offers the search too
		FAQDetailActivity answer = Robolectric.buildActivity(FAQDetailActivity.class, detail).setup().get();
		assertTrue(shadowOf(answer.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqDetailUrl() + "?faq=12&"));
		// The page wraps the answer text in a p element.
		assertTrue(ShellDevice.page(shadowOf(answer.GetTWebView()).getLastLoadedUrl(), null).contains("<p>refund 메뉴에서 잔액을 환불받을 수 있습니다.</p>"));
		answer.findViewById(R.id.btn_right_search).performClick();
		Intent search = shadowOf(answer).getNextStartedActivity();
		assertEquals(FAQSearchActivity.class.getName(), search.getComponent().getClassName());

		// an empty search asks for a word; a word is searched on the FAQ server
		FAQSearchActivity s = Robolectric.buildActivity(FAQSearchActivity.class, search).setup().get();
		// With the search field still empty, the tap shows faq_no_text_alert, and its single
		// button is tapped to close it before a word is typed.
		s.findViewById(R.id.search_btn_right).performClick();
		assertEquals(app.getString(R.string.faq_no_text_alert), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);
		((EditText) s.findViewById(R.id.search_text)).setText("refund");
		s.findViewById(R.id.search_btn_right).performClick();
		// The word goes into the query as search=refund, and the page shows the matching question
		// as an h2 heading.
		assertTrue(shadowOf(s.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqSearchUrl() + "?search=refund&"));
		assertTrue(ShellDevice.page(shadowOf(s.GetTWebView()).getLastLoadedUrl(), null).contains("<h2>환불은 어떻게 하나요?</h2>"));
		// a word no question holds: the page says nothing was found
		((EditText) s.findViewById(R.id.search_text)).setText("환승");
		s.findViewById(R.id.search_btn_right).performClick();
		// The no-result line quotes the word back inside single quotes.
		assertTrue(ShellDevice.page(shadowOf(s.GetTWebView()).getLastLoadedUrl(), null).contains("<p>'환승'에 대한 검색 결과가 없습니다.</p>"));
	}
}
