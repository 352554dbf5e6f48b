/*
 * Click listener that keeps one JsResult. Each click passes it with the clicked view to the static
 * PayBaseWebActivity._lambda$onJsConfirm$1.
 */
package com.garsato.svc.webview;

import android.view.View;
import android.webkit.JsResult;

public final class _$$Lambda$PayBaseWebActivity$u0a5jLTFYdWdb5mwah3xBkAR8F4 implements View.OnClickListener {
    public final JsResult result;

    public _$$Lambda$PayBaseWebActivity$u0a5jLTFYdWdb5mwah3xBkAR8F4(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        PayBaseWebActivity._lambda$onJsConfirm$1(result, v);
    }
}
