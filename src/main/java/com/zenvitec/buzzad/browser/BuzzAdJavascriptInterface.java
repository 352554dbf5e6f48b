package com.zenvitec.buzzad.browser;

import android.webkit.WebView;

/** A JavaScript interface the SDK's web pages reach under getInterfaceName(). */
public abstract class BuzzAdJavascriptInterface {
    protected final WebView webView;

    public BuzzAdJavascriptInterface(WebView webView) {
        this.webView = webView;
    }

    public abstract String getInterfaceName();
}
