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
	public void theListOpensAnAnswerAndTheSearch() throws InterruptedException {
		Application app = ShellDevice.setUp();
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		FAQListActivity a = Robolectric.buildActivity(FAQListActivity.class, new Intent(app, FAQListActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		WebView web = a.GetTWebView();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqListUrl() + "?"));

		// the page links an answer
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toapp:appViewMove:faqListToView:faq%3D12");
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FAQDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("faq=12", detail.getStringExtra("etc_param_1"));

		a.findViewById(R.id.btn_right_search).performClick();
		assertEquals(FAQSearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the answer screen loads the answer, and offers the search too
		FAQDetailActivity answer = Robolectric.buildActivity(FAQDetailActivity.class, detail).setup().get();
		assertTrue(shadowOf(answer.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqDetailUrl() + "?faq=12&"));
		answer.findViewById(R.id.btn_right_search).performClick();
		Intent search = shadowOf(answer).getNextStartedActivity();
		assertEquals(FAQSearchActivity.class.getName(), search.getComponent().getClassName());

		// an empty search asks for a word; a word is searched on the FAQ server
		FAQSearchActivity s = Robolectric.buildActivity(FAQSearchActivity.class, search).setup().get();
		s.findViewById(R.id.search_btn_right).performClick();
		assertEquals(app.getString(R.string.faq_no_text_alert), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_single);
		((EditText) s.findViewById(R.id.search_text)).setText("refund");
		s.findViewById(R.id.search_btn_right).performClick();
		assertTrue(shadowOf(s.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getFaqSearchUrl() + "?search=refund&"));
	}
}
