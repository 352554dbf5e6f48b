/*
 * Click listener that keeps one JsResult. Each click passes it with the clicked view to the static
 * PayBaseWebActivity._lambda$onJsAlert$0.
 */
package com.garsato.svc.webview;

import android.view.View;
import android.webkit.JsResult;

public final class _$$Lambda$PayBaseWebActivity$lGcBgI_8KpTcgOYUOMephOkc_JU implements View.OnClickListener {
    public final JsResult result;

    public _$$Lambda$PayBaseWebActivity$lGcBgI_8KpTcgOYUOMephOkc_JU(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        PayBaseWebActivity._lambda$onJsAlert$0(result, v);
    }
}
