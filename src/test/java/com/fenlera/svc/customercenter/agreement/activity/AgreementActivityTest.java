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
	public void aTermsLinkOpensItsDetailWithTitle() throws InterruptedException {
		Application app = ShellDevice.setUp();
		AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class, new Intent(app, AgreementActivity.class)).setup().get();
		while (shadowOf(a).getNextStartedActivity() != null) ;
		WebView web = a.GetTWebView();
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getAgreementMainUrl() + "?"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "toapp:appViewMove:agreementListToView:7:%EC%9D%B4%EC%9A%A9%EC%95%BD%EA%B4%80");
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(AgreementDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("etc_param_1"));
		assertEquals("이용약관", detail.getStringExtra("str_title"));

		// the detail screen shows that term
		AgreementDetailActivity d = Robolectric.buildActivity(AgreementDetailActivity.class, detail).setup().get();
		assertTrue(shadowOf(d.GetTWebView()).getLastLoadedUrl().startsWith(ServerConfig.getInstance(app).getAgreementDetailUrl() + "?7&"));
	}
}
