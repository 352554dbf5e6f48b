/*
 * Shows one customer inquiry in a WebView. onCreate reads the inquiry sequence passed by the list
 * screen, combines it with member and card data into a form-encoded body, and POSTs it to the
 * detail URL. Links the page tries to open are intercepted: toapp links either open the write
 * screen in edit mode or return to the list, and tel links open the dialer. A non-cancelable
 * progress dialog covers the time between page start and page finish. onStart and onRestart share
 * an activity name in MainData to decide whether the lock screen is shown.
 */
package com.fenlera.svc.customercenter.inquire.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.LockScreenActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.net.URLEncoder;

public class InquireDetailActivity extends BaseFragmentActivity {

    /**
     * Simple class name. onStart stores it in MainData and onRestart compares against it, so both
     * must see the same value.
     */
    private final String 		TAG = getClass().getSimpleName();
    private WebView	 			webview;
    private TextView			tv_title;
    private ImageButton			btn_left;
    /**
     * Progress dialog created in onPageStarted. It stays null until the first page starts loading.
     */
    private Dialog				dialog;
    private TmoneyData			mTmoneyData;
    private MemberData			mMemberData;
    private String				memInfo;
    private MainData			mMainData;
    private SettingsData		mSettingsData;
    private String				teleCome; /* 통신사 정보 */

    @Override
    public void onBackPressed() {

        // Returns by launching the list screen explicitly instead of popping the back stack. The
        // list posts its request again in onStart, so it shows current data, and this screen
        // finishes right after.
        Intent intent = new Intent(this, InquireListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        // Called after finish so the backward animation replaces the default close transition.
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquire_detail_activity);

        mMainData		= MainData.getInstance(getApplicationContext());
        mSettingsData	= SettingsData.getInstance(getApplicationContext());

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.detailview_title_inquire);

        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);

        /* 폰트 설정 */
        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

        // Copies the launching intent. The list screen puts the inquiry sequence under "seq" when
        // it opens this screen.
        Intent inquireListIntent = new Intent(getIntent());
        final String seq = inquireListIntent.getStringExtra("seq");

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());

        String mbrsId = mMemberData.getMemberId();
        String mbrsMgrNo = mMemberData.getManageNumber();
        String mbrsCardNo = mTmoneyData.getTelNumber();
        String tcloDdngCardNo = mTmoneyData.getCardNumber();
        teleCome = mTmoneyData.getDataTelecome();
        String gndrCd = mMemberData.getSex();
        String ageCd = mMemberData.getBirthDay();

        try {

            // Builds an application/x-www-form-urlencoded body; for seq 42 it starts
            // "cnslQstnSno=42&mbrsId=...". mbrsMbph carries the phone number and mbrsCardNo the
            // card number, the same keys the list screen sends. After URLEncoder every character
            // is ASCII, so getBytes() later yields the same bytes under the platform default
            // charset.
            memInfo = "cnslQstnSno=" + URLEncoder.encode(seq, "UTF-8") +
                    "&mbrsId=" + URLEncoder.encode(mbrsId, "UTF-8") +
                    "&mbrsMgrNo=" + URLEncoder.encode(mbrsMgrNo, "UTF-8") +
                    "&mbrsMbph=" + URLEncoder.encode(mbrsCardNo, "UTF-8") +
                    "&mbrsCardNo=" + URLEncoder.encode(tcloDdngCardNo, "UTF-8") +
                    "&gndrCd=" + URLEncoder.encode(gndrCd, "UTF-8") +
                    "&ageCd=" + URLEncoder.encode(ageCd, "UTF-8") +
                    "&tclmBltnTgtCd=" + URLEncoder.encode(teleCome, "UTF-8");
        } catch (Exception e) {

            // Encoding failures are only printed and are not shown to the user.
            e.printStackTrace();
        }

        webview = (WebView)findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);

		/*동일한 영역 줌 관련 부분*/
        webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webview.setVerticalScrollbarOverlay(true);

        webview.getSettings().setUseWideViewPort(true);
        // With a wide viewport, an initial scale of 1 percent starts the page at WebView's minimum
        // scale. Zoom is then disabled, so the user cannot change it.
        webview.setInitialScale(1);
        webview.getSettings().setSupportZoom(false);

        TEtc.getInstance().SetWebViewMixedContentMode(webview);

        // With no network, the error dialog is shown with code 0. onCreate then returns before the
        // request is sent and before either client is attached.
        if(!DeviceInfoHelper.isNetworkState(getApplicationContext())){

            Utils.showWebviewErrorDialog(this, webview, 0);
            return;
        }

        // postUrl sends memInfo as the body of a POST to the detail URL taken from ServerConfig.
        webview.postUrl(ServerConfig.getInstance(getApplicationContext()).getInquireDetailUrl(), memInfo.getBytes());

        // JavaScript alert and confirm calls are shown as app dialogs. Returning true tells
        // WebView that the JsResult will be completed by those dialogs instead of its own prompt.
        webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                Utils.showWebviewJsSingleDialog(view, message, result);

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
            {
                Utils.showWebviewJsConfirmDialog(view, message, result);

                return true;
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Splits on ':' to route app links. For "toapp:appViewMove:inquireViewToEdit:42",
                // para is [toapp, appViewMove, inquireViewToEdit, 42], which opens the write
                // screen with seq 42 in edit mode.
                String para[] = url.split(":");
                LogHelper.i(TAG, "shouldOverrideUrlLoading url:" + url);

                // Only the scheme prefix is compared case-insensitively; the later segment
                // comparisons are case-sensitive.
                if(url.toLowerCase().startsWith("toapp")){
                    if(para.length > 2 && para[1].equals("appViewMove")) {

                        if(para.length > 3 && para[2].equals("inquireViewToEdit")) {

                            Intent intent_inquire_detail = new Intent(InquireDetailActivity.this,InquireWriteActivity.class);

                            intent_inquire_detail.putExtra("seq", para[3]);
                            intent_inquire_detail.putExtra("edit_or_insert", "edit");
                            startActivity(intent_inquire_detail);
                            InquireDetailActivity.this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

                            return true;

                        }else if(para[2].equals("inquireViewToBack")){

                            // Reached when para[2] is inquireViewToBack, with or without a fourth
                            // segment. It goes back the same way as the hardware key.
                            onBackPressed();
                        }

                    }

                    // All toapp links are consumed, including unknown actions, so WebView never
                    // tries to load them.
                    return true;
                }
                else if (url.startsWith("tel"))
                {
                    // The dial target is the text after the first colon; an empty or missing
                    // number falls back to 0000-0000. ACTION_DIAL only fills in the dialer and
                    // does not place the call.
                    String telnum = "tel:";
                    if (para.length < 2 || TextUtils.isEmpty(para[1])) {
                        telnum += "0000-0000";
                    }
                    else {
                        telnum += para[1];
                    }

                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telnum));
                    try {
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException e) {
                        // A device without a dialer app throws ActivityNotFoundException, which is
                        // logged so the screen stays open.
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                }

                // Every other URL is consumed as well, so the page cannot navigate this WebView to
                // another link.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                LogHelper.i(TAG, "onPageFinished url:" + url);

                super.onPageFinished(view, url);

                try {
                    // dialog is null if no page start has run yet. The catch logs that case along
                    // with any other failure.
                    if(dialog.isShowing())
                    {
                        dialog.cancel();
                    }
                }catch (Exception e){
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                LogHelper.i(TAG, "onPageStarted url:" + url);

                super.onPageStarted(view, url, favicon);

                // The dialog is not cancelable, so it stays until onPageFinished cancels it, a new
                // page start replaces it, or the screen is destroyed.
                if (dialog != null && dialog.isShowing()) {
                    // Dismisses a dialog left from an earlier start before the field is replaced,
                    // so only one spinner window remains open.
                    dialog.dismiss();
                }
                dialog = new Dialog(InquireDetailActivity.this,R.style.TmoneyDialog);
                dialog.addContentView(new ProgressBar(InquireDetailActivity.this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setCancelable(false);
                dialog.show();
            }

            // Older error callback. WebView calls it directly on API levels below 23, and the
            // newer overload below also delegates to it.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

                // isSkipOnReceivedError decides which codes are ignored. Every other code shows
                // the WebView error dialog with the received code.
                if (TEtc.getInstance().isSkipOnReceivedError(errorCode))
                    return;

                Utils. showWebviewErrorDialog(InquireDetailActivity.this, view, errorCode);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

                // Failures of subresources such as images or scripts are ignored; only main-frame
                // failures reach the dialog.
                if (!request.isForMainFrame())
                    return;

                if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()))
                    return;

                // Delegates to the older overload, which repeats the skip check and then shows the
                // dialog.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
            {
                TEtc.getInstance().OnReceivedSslError(InquireDetailActivity.this, view, handler, error);
            }

        });
    }

    @Override
    public void onDestroy() {

        // Dismissing a still-showing dialog here avoids leaking its window once the activity is
        // gone.
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (webview != null) {

            // Child views are removed before TEtc tears down the WebView. The field is then nulled
            // so later code in this class cannot reach the released instance.
            webview.removeAllViews();
            TEtc.getInstance().finishWebview(InquireDetailActivity.this, webview);
            webview = null;
        }
    }

    /**
     * Title bar back button. It routes through onBackPressed, so both paths return to the list the
     * same way.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onRestart() {

        super.onRestart();

        // onRestart runs before onStart, so the stored name is still the one recorded before this
        // screen stopped. The lock screen starts only when that name equals TAG and the app lock
        // setting is on.
        if(mMainData.getActivityName().equals(TAG))
        {
            if(mSettingsData.getLockApp())
            {
                LogHelper.d(TAG, "세팅>잠금화면ON :>>> lockscreen On");
                Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                startActivity(intent);
            }
            else {
                LogHelper.d(TAG,"세팅>잠금화면Off :>>> lockscreen Off");
            }
        }
        else {
            LogHelper.d(TAG,"세팅>잠금화면Off :>>> lockscreen Off");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Records this screen as the current one; onRestart reads it back.
        mMainData.setActivityName(TAG);
    }
}
