/*
 * Click listener that holds only an SslErrorHandler. Each click passes the handler and the view to
 * the static BaseWebViewClient._lambda$onReceivedSslError$1, so no client instance is kept.
 */
package com.garsato.svc.webview;

import android.view.View;
import android.webkit.SslErrorHandler;

public final class _$$Lambda$PayBaseWebActivity$BaseWebViewClient$f_q3IuSalsK_WasoNlIkDYY_35o implements View.OnClickListener {
    public final SslErrorHandler handler;

    public _$$Lambda$PayBaseWebActivity$BaseWebViewClient$f_q3IuSalsK_WasoNlIkDYY_35o(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        PayBaseWebActivity.BaseWebViewClient._lambda$onReceivedSslError$1(handler, v);
    }
}
