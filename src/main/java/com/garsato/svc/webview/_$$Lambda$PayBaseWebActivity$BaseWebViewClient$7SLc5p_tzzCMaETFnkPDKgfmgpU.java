/*
 * Click listener that keeps a BaseWebViewClient, an SslErrorHandler and a URL string. On each
 * click it passes the handler, the URL and the clicked view to that client's
 * _lambda$onReceivedSslError$0$PayBaseWebActivity$BaseWebViewClient, so the client stays reachable
 * while the listener is held.
 */
package com.garsato.svc.webview;

import android.view.View;
import android.webkit.SslErrorHandler;

public final class _$$Lambda$PayBaseWebActivity$BaseWebViewClient$7SLc5p_tzzCMaETFnkPDKgfmgpU implements View.OnClickListener {
    public final PayBaseWebActivity.BaseWebViewClient client;
    public final SslErrorHandler handler;
    public final String value;

    public _$$Lambda$PayBaseWebActivity$BaseWebViewClient$7SLc5p_tzzCMaETFnkPDKgfmgpU(PayBaseWebActivity.BaseWebViewClient client, SslErrorHandler handler, String url) {
        this.client = client;
        this.handler = handler;
        this.value = url;
    }

    @Override
    public final void onClick(View v) {
        client._lambda$onReceivedSslError$0$PayBaseWebActivity$BaseWebViewClient(handler, value, v);
    }
}
