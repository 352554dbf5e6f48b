package com.garsato.svc.charge;

import android.os.Bundle;

import com.fenlera.R;
import com.garsato.svc.webview.PayBaseWebActivity;

import im.delight.android.webview.AdvancedWebView;

/**
 * Zero-fee charge service guide page on the pay server; the page URL comes in the "url" extra.
 */
public class PayZeroServiceWebViewActivity extends PayBaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_webview_activity);
		setWebView((AdvancedWebView) findViewById(R.id.ewebview));
		loadUrl(getIntent().getStringExtra("url"));
	}
}
