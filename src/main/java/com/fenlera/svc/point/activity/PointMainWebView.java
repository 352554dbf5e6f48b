/*
 * Hosts the point service's main web page and turns its toapp:appViewMove links into app actions.
 * inlink loads an http URL in the same web view, goBack runs the back handling, and outlink opens
 * an http URL externally through ACTION_VIEW. Other non-toapp URLs go to LoadUrl. Profile fields
 * are appended as query parameters: to inlinks only when the host matches the point detail server,
 * and to outlinks always. Version, telecom, phone and card numbers are added to an outlink only
 * when it passes both prefix checks. Back goes to the GetClassMoveBack class with the saved back
 * URL when one is set; otherwise it only finishes.
 */
package com.fenlera.svc.point.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.component.TWebView;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.webview.WebViewBackActivity;

public class PointMainWebView extends WebViewBackActivity
{

    /**
     * =============================================================================
     * {@link #SetWebView}</br>
     * Webview Setting</br>
     * =============================================================================
     */
    public void SetWebView()
    {
        GetTWebView().getSettings().setJavaScriptEnabled(true);
        GetTWebView().getSettings().setPluginState(WebSettings.PluginState.ON);
        GetTWebView().setVerticalScrollbarOverlay(true);
        GetTWebView().getSettings().setUseWideViewPort(true);
        GetTWebView().setInitialScale(1);
        GetTWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        GetTWebView().setVerticalScrollBarEnabled(false);
        GetTWebView().setHorizontalScrollBarEnabled(false);
        TEtc.getInstance().SetWebViewMixedContentMode(GetTWebView());

        GetTWebView().SetTWebViewListener(new TWebView.TWebViewListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogHelper.d(TAG(), TAG() + ">>>onPageStarted url : " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogHelper.d(TAG(), TAG() + ">>>onPageFinished url : " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                LogHelper.d(TAG(), TAG() + ">>>onReceivedError url : " + failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String[] strUrl = url.split(":");
                // The separator depends on whether the incoming toapp URL contains '?', and is
                // later used to join the rebuilt target and its added parameters.
                String str = "?";

                if (TString.getInstance().getIsContains(url, "?"))
                {
                    str = "&";
                }

                LogHelper.d(TAG(), TAG() + ">>>url : " + url);


                if (url.toLowerCase().startsWith("toapp")) {

                    // length > 2 makes strUrl[2] readable; each branch checks the further indexes
                    // it needs.
                    if (strUrl.length > 2 && strUrl[1].equals("appViewMove")) {
                        ReferenceManager mgr = AppManager.getInstance(getApplicationContext()).getMgrReference();
                        // Builds three name=value pairs; in each pair the call with true fills the
                        // name and the call with false fills the value.
                        String param1 =String.format("%s=%s&%s=%s&%s=%s", GetDataManagerNo(true), GetDataManagerNo(false)
                                                                        , GetDataGender(true), GetDataGender(false)
                                                                        , GetDataAge(true), GetDataAge(false));

                        if (strUrl[2].equals("inlink"))
                        {
                            if(strUrl.length > 5 && strUrl[4].equals("http"))
                            {
                                String data = String.format("%s:%s", strUrl[4], strUrl[5]);
                                String host = Uri.parse(data).getHost();
                                // Profile parameters are added only when the target host equals
                                // the point detail server's host, ignoring case; links to other
                                // hosts load unchanged.
                                if (host != null && host.equalsIgnoreCase(Uri.parse(ServerConfig.getInstance(getApplicationContext()).getFrontPointDetailUrl()).getHost()))
                                {
                                    data = String.format("%s%s%s", data, str, param1);
                                }
                                LogHelper.d(TAG(), TAG() + ">>>inlink url : " + data);

                                GetTWebView().loadUrl(data);
                            }
                            else
                            {
                                TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_msg_etc_4));
                            }
                        }
                        else if (strUrl[2].equals("goBack"))
                        {
                            // Same handling as the device back button.
                            onBackPressed();
                        }
                        else if (strUrl[2].equals("outlink"))
                        {
                            if(strUrl.length > 4 && strUrl[3].equals("http"))
                            {
                                String data = String.format("%s:%s", strUrl[3], strUrl[4]);
                                if (TmoneyData.getInstance(getApplicationContext()).isPrifixOutlinkUrl(data) && isPrefixOutlinkHost(data))
                                {
                                    param1 = String.format("%s&ver=%s&tel=%s&pn=%s&cn=%s", param1
                                            , mgr.getDataVersion(false), mgr.getDataTelecome(false), mgr.getDataTelNumber(false), mgr.getDataCardNumber(false));
                                }

                                // phone and card numbers in the query stay out of the log
                                LogHelper.d(TAG(), TAG() + ">>>outlink url : " + data);

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The separator and the profile parameters are appended whether or
                                // not the check passed; only the extra device fields depend on it.
                                intent.setData(Uri.parse(String.format("%s:%s%s%s", strUrl[3], strUrl[4], str, param1)));
                                startActivity(intent);
                            }
                            else
                            {
                                TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_msg_etc_4));
                            }
                        }
                    }
                }
                else
                {
                    // Returning false lets the WebView go on loading the URL.
                    LoadUrl(url);
                    return false;
                }

                // toapp links are consumed here, whether or not a branch matched.
                return true;
            }
        });


    }



    private boolean isPrefixOutlinkHost(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getUserInfo() != null) {
            return false;
        }
        // A missing path or query adds "", so no stray "?" appears.
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        String query = uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery();
        return TmoneyData.getInstance(getApplicationContext()).isPrifixOutlinkUrl(uri.getScheme() + "://" + uri.getHost() + path + query);
    }

    @Override
    public void finish() {
        super.finish();

        LogHelper.d(TAG(), TAG() + ">>>finish()");

    }

    @Override
    public void onBackPressed() {

        // Starts the configured previous screen with the stored back URL before finishing; without
        // one, it only finishes and plays the backward animation.
        if (GetClassMoveBack() != null) {
            Intent intent = new Intent(this, GetClassMoveBack());
            intent.putExtra("str_moveBackUrl", GetStrMoveBackUrl());
            startActivity(intent);
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // log
        LogHelper.d(TAG(), TAG() + ">>>onCreate()");

        // Webview Setting
        SetWebView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogHelper.d(TAG(), TAG() + ">>>onDestroy()");
    }

}
