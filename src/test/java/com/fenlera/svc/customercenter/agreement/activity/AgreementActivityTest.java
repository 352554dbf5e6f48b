/*
 * Checks the terms screen. Its web view loads the agreement main URL, and the page served for that
 * URL links each term seeded under "terms". Following a link opens the detail screen with that
 * term's number and title, and the detail's web view shows the term's text.
 */
package com.fenlera.svc.customercenter.agreement.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlera.activity.ShellDevice;
import com.fenlera.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

	@Test
	public void aTermsLinkOpensItsDetailWithTitle() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put("terms", com.google.gson.JsonParser.parseString("[{blthSno:'7',blthTtl:'이용약관',ctt:'제1조 (목적) 이 약관은 서비스 이용 조건을 정합니다.'}]").getAsJsonArray());
		AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, new Intent(app, AgreementActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		WebView web = a.GetTWebView();
		// Only the part up to ? is checked, so the query the screen adds after it may vary.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getAgreementMainUrl() + "?"));

		// the page lists the server's terms, each linking its text
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">이용약관</a>").matcher(ShellDevice.page(shadowOf(web).getLastLoadedUrl(), null));
		assertTrue(link.find());
		// The link is handed to the web view client as a tap on it would be, and that is where the
		// screen turns it into a started activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AgreementDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The term's blthSno 7 arrives as blthSno=7 in etc_param_1 and comes back as the first
		// query pair of the detail URL.
		assertEquals("blthSno=7", detail.getStringExtra("etc_param_1"));
		assertEquals("이용약관", detail.getStringExtra("str_title"));

		// the detail screen shows that term
		AgreementDetailActivity d = Robolectric.buildActivity(AgreementDetailActivity.class, detail).setup().get();
		// The detail URL must start with blthSno=7 followed by &, so the term number leads the
		// query.
		assertTrue(shadowOf(d.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getAgreementDetailUrl() + "?blthSno=7&"));
		assertTrue(ShellDevice.page(shadowOf(d.GetTWebView()).getLastLoadedUrl(), null).contains("<p>제1조 (목적) 이 약관은 서비스 이용 조건을 정합니다.</p>"));
	}
}
