/*
 * Opens a product detail page in the activity's web view. The query string is built from the
 * "prdId" and "param" intent extras and appended to the point detail base URL from ServerConfig.
 * Each link the page tries to open is first offered to the browser manager. A
 * toapp:appViewMove:shoppingToView:<id>:<param> link starts another instance of this activity for
 * that product. The listener consumes every link, so the web view never navigates on its own.
 */
package com.fenlera.svc.point.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.component.TWebView;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.webview.WebViewBackActivity;

public class PointDetailActivity extends WebViewBackActivity {

    private String detailUrl;

    /**
     * =============================================================================
     * {@link #SetWebView}
     * - Webview Setting</br>
     * - Webview 기본 설정.
     * =============================================================================
     */
    private void SetWebView()
    {
        // Copies the launching intent; only its two extras are read.
        Intent intent = new Intent(getIntent());

        // A missing extra becomes the text "null" through string concatenation. param is appended
        // as-is after "&", e.g. prdId "123" and param "a=1" give "?prdId=123&a=1".
        detailUrl = "?prdId=" + intent.getStringExtra("prdId") + "&" + intent.getStringExtra("param");

        LogHelper.d("detailUrl>>", "detailUrl>>"+detailUrl);

        GetTWebView().getSettings().setJavaScriptEnabled(true);
        GetTWebView().getSettings().setPluginState(WebSettings.PluginState.ON);
        GetTWebView().getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        GetTWebView().setVerticalScrollbarOverlay(true);
        GetTWebView().getSettings().setUseWideViewPort(true);
        GetTWebView().setInitialScale(1);
        LoadUrl(ServerConfig.getInstance(getApplicationContext()).getFrontPointDetailUrl() + detailUrl);

        GetTWebView().SetTWebViewListener(new TWebView.TWebViewListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogHelper.d("url>>>", "url>>>"+url );

                // Splitting on ':' turns "toapp:appViewMove:shoppingToView:P1:x=1" into 5 parts,
                // indexes 0 to 4. The length > 4 check below needs that before strUrl[3] and
                // strUrl[4] are read.
                String [] strUrl = url.split(":");

                // When the browser manager handles the URL nothing more happens; otherwise only
                // toapp links are acted on.
                if(AppManager.getInstance(getApplicationContext()).getMgrBrowser().CallBrowser(view.getContext(), url, 1))
                {

                } else {
                    if (url.toLowerCase().startsWith("toapp")) {
                        if (strUrl.length > 4 && strUrl[1].equals("appViewMove")) {

                            if (strUrl[2].equals("shoppingToView")) {

                                Intent intent = new Intent(getApplicationContext(), PointDetailActivity.class);
                                intent.putExtra("prdId", strUrl[3]);
                                intent.putExtra("param", strUrl[4]);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

                            }

                        }
                    }
                }
                // Always true, so the web view never loads a link itself, including unrecognised
                // ones.
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

        // Cleared on finish; SetWebView rebuilds it when the activity is created.
        detailUrl = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Toolbar TitleString 설정
        SetStrTitle(R.string.detailview_title_product_info);

        SetWebView();
    }
}
