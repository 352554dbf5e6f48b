/*
 * Shows a registration web page in a WebView that sits inside a side drawer, and sends the page's
 * outcome back to the native app. onCreate fills the drawer content, checks the network,
 * configures the WebView, exposes AndroidBridge to page scripts as "HybridApp" and loads a URL
 * built by getWebMemberUrl. Every page start shows one shared progress dialog and starts a timer
 * thread that reports through recentHandler. Page finish, load errors and the bridge's request
 * callback dismiss that dialog. The page ends the flow through setMessage: code "99" runs
 * onBackPressed, and any other code shows a message dialog whose button returns to MainActivity.
 */
package com.fenlera.svc.apply.incoming.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Class Name  : IncomingActivity
 * Description : 입금 등록
 */
public class IncomingActivity extends LeftAllMenuActivity {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created during field initialisation on the activity's main thread, so runnables posted from
     * the JavaScript thread run on the UI thread.
     */
    private final Handler handler = new Handler();

    private TmoneyDialog mTmoneyDialog;
    private TmoneyProgressDialog mTmoneyProgress;

    ImageButton btn_left;
    TextView tv_title;

    private WebView mWebView;                    // 뉴브라우져
    /**
     * Set true when a page starts and false in onPageFinished; a timer thread reads it after
     * sleeping, so it is volatile.
     */
    private volatile boolean timeOut = true;
    /**
     * Raised on every page start so that only the timer armed by the newest load may report a
     * timeout.
     */
    private volatile int mLoadSeq = 0;
    private boolean mIsClearHistory = false;
    IncomingActivity mContext;

    /**
     * Registered under the name "HybridApp", so page scripts reach this class as
     * HybridApp.setMessage(code, msg).
     */
    public class AndroidBridge {
        @JavascriptInterface
        public void setMessage(final String code, final String msg) {
            LogHelper.d(TAG, "AndroidBridge " + code + "/" + msg);
            if (code != null) {
                try {
                    // The code is upper-cased with the default locale and then compared with the
                    // literal "99".
                    final String check = code.toUpperCase(Locale.getDefault());
                    // 성공
                    if ("99".equals(check)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With the drawer closed this starts MainActivity and finishes;
                                // with the drawer open it only closes the menu.
                                onBackPressed();
                            }
                        });
                        // Returning here keeps the success path from also showing the message
                        // dialog.
                        return;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the text the page sent; the dialog's single button is
                    // leftClickListener, which leaves for MainActivity.
                    mTmoneyDialog = new TmoneyDialog(mContext, msg, leftClickListener, getString(R.string.btn_check));
                    mTmoneyDialog.setCanceledOnTouchOutside(false);
                    mTmoneyDialog.show();
                    // 인앱리뷰 플로우
                    {
                        // The review flag is set before the DCRG0003 request starts.
                        // connectionListener closes the progress dialog when it answers.
                        TempData.getInstance(getApplicationContext()).setIsInAppReview(true);
                        new DCRG0003Instance(IncomingActivity.this, connectionListener).execute();
                        // Called after the request starts; it reuses the progress dialog left from
                        // page loads if one exists.
                        showProgressDialog();
                    }
                }
            });
        }
    }
    private ServerConfig mServerConfig;

    /**
     * Assigned to the title bar's left button in onCreate; it opens the drawer menu.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mDrawer.openMenu();

        }
    };

    /**
     * Ignores the response content: success and error both only close the progress dialog.
     */
    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
            closeProgressDialog();
        }

        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String errorMsg) {
            closeProgressDialog();
        }
    };


    /**
     * If no progress dialog has been created yet, the resulting NullPointerException is caught and
     * logged.
     */
    private void closeProgressDialog() {
        try {
            mTmoneyProgress.dismiss();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * One dialog is created lazily and reused for every page load and for the bridge's request. It
     * is cancelable, so the user can dismiss it with back.
     */
    private void showProgressDialog() {
        if (mTmoneyProgress == null) {
            mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
            mTmoneyProgress.setCancelable(true);
        }
        try {
            mTmoneyProgress.show();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }


    @Override
    protected int getDragMode() {
        return 1;
    }


    @Override
    protected Position getDrawerPosition() {
        return Position.START;
    }


    /**
     * Sets the layout as drawer content, so title and button lookups in onCreate only work after
     * this runs. It reads mContext, which must already be assigned.
     */
    public void gnbSetting() {

        mDrawer.setContentView(R.layout.incoming_activity); // 화면 설정
        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.setMenuSize(MainData.getInstance(mContext).getMenuDrawer());
    }


    /**
     * True only when DeviceInfoHelper reports a usable network.
     */
    protected boolean isOkNetworkState() {
        if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer or, with the drawer closed, leaves for MainActivity. Back
        // presses in any other drawer state are ignored.
        if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
            mDrawer.closeMenu();
        } else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            finish();
        }
    }

    /**
     * Shared by the bridge, network-failure and timeout dialogs: dismisses the open dialog, then
     * leaves for MainActivity with the reverse transition.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Guarded so that a failed dismiss still lets the navigation below run.
                mTmoneyDialog.dismiss();
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            LogHelper.d(TAG, "leftClickListener.finish()");
            finish();
        }
    };

    Resources res;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before gnbSetting, which reads mContext for the menu size.
        mContext = this;
        res = getResources();
        mServerConfig = ServerConfig.getInstance(getApplicationContext());

        // 화면내용설정
        gnbSetting();
        // These views exist only after gnbSetting has installed the drawer content.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.category_substraction_reg);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);
        AppManager.getInstance(this).setFont((ViewGroup) this.findViewById(android.R.id.content));


        // Without a network the method returns before the WebView is configured, so mWebView stays
        // null; onDestroy checks for that.
        if (!isOkNetworkState()) {
            mTmoneyDialog = new TmoneyDialog(mContext, getString(R.string.msg_err_network_not_found), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.show();
            return;
        }


        mWebView = (WebView) findViewById(R.id.wvCardDeduction);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // DOM(Document Object Model)을 이용한 객체 저장소 활성화
        mWebView.getSettings().setDomStorageEnabled(true);
        // Registered before JavaScript is enabled and before any load, so the first page already
        // sees the bridge.
        mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Database 접근 불허
        mWebView.getSettings().setDatabaseEnabled(false);
        // Support Zoom
        mWebView.getSettings().setSupportZoom(true);
        // Form data and passwords are not stored, and clearFormData drops any data already kept.
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.clearFormData();
        // scroll을 webview 내부에 표시할 것인가? 아니면 overlay 형식으로 표시 할 것인가? [넓게 보기 모드에서 쓰임]
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.requestFocus();

        // TEtc decides the mixed-content policy for this WebView.
        TEtc.getInstance().SetWebViewMixedContentMode(mWebView);

        // Returning true tells the WebView that the app shows the alert or confirm itself; Utils
        // receives the JsResult and must complete it.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Utils.showWebviewJsSingleDialog(view, message, result);

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Utils.showWebviewJsConfirmDialog(view, message, result);

                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing the flag makes any timer still sleeping for this load do nothing.
                timeOut = false;
                closeProgressDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                timeOut = true;
                // Example: page A starts with seq 1, then a redirect B starts with seq 2. A's
                // timer wakes, sees 1 != 2 and stays silent, so only B's timer can report.
                final int seq = ++mLoadSeq;
                showProgressDialog();

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The delay comes from ServerConfig. An interrupt is only logged, and
                            // the timeout check still runs.
                            Thread.sleep(mServerConfig.getInitTimeOut());
                        } catch (InterruptedException e) {
                            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                        }

                        if (timeOut && seq == mLoadSeq) {
                            closeProgressDialog();
                            // Message.obtain() leaves what at 0, so recentHandler shows the
                            // timeout dialog.
                            Message message = Message.obtain();
                            recentHandler.sendMessage(message);
                        }
                    }
                }).start();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

                // Error codes that TEtc marks as skippable leave the page and the progress dialog
                // untouched.
                if (TEtc.getInstance().isSkipOnReceivedError(errorCode)) {
                    return;
                }

                closeProgressDialog();
                Utils.showWebviewErrorDialog(IncomingActivity.this, view, errorCode);
            }


            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

                // Errors for subresources such as images or scripts are ignored; only main-frame
                // failures reach the dialog.
                if (!request.isForMainFrame()) {
                    return;
                }

                if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode())) {
                    return;
                }

                // Delegates to the older overload so both error callbacks share one
                // dismiss-and-dialog path.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The decision to proceed with or cancel the SSL error is left to TEtc, which
                // receives the handler.
                TEtc.getInstance().OnReceivedSslError(IncomingActivity.this, view, handler, error);
            }


            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                // Left and right D-pad keys map to history back and forward. Returning false lets
                // the WebView handle every other key, and these two when there is no history.
                final int keyCode = event.getKeyCode();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // keyCode를 확인하여 좌측 방향키가 눌렸다면 historyBack 수행
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // keyCode를 확인하여 우측 방향키가 눌렸다면 historyForward 수행
                    if (mWebView.canGoForward()) {
                        mWebView.goForward();
                        return true;
                    }
                }
                return false;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: a "tel:" URL goes to ACTION_VIEW in another app, and a missing handler
                // is only logged; "https:" URLs stay in this WebView.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                } else {
                    mIsClearHistory = true;
                    view.loadUrl(url);
                }
                // Always true, so the WebView never navigates on its own; http and https pages
                // load through loadUrl above.
                return true;
            }

        });
        // 웹뷰 로드
        if (!isOkNetworkState()) {
            // Network state is checked again just before loading; on failure the view is cleared
            // and the leave dialog is shown.
            mTmoneyDialog = new TmoneyDialog(mContext, getString(R.string.msg_err_network_not_found), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.show();
            mWebView.clearView();
            return;
        }

        // getWebMemberUrl chooses the URL from its argument 3.
        String webApplyUrl = TmoneyData.getInstance(this).getWebMemberUrl(this, 3);
        LogHelper.d(TAG, "loadUrl:" + webApplyUrl);
        mIsClearHistory = true;
        mWebView.loadUrl(webApplyUrl);

    }


    @Override
    protected void onDestroy() {
        // The posted message runs only after onDestroy returns, so finishWebview below still
        // receives the set mWebView. The posted teardown then empties the window and destroys the
        // view.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
                if (mWebView != null) {
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        }.sendEmptyMessage(0);
        super.onDestroy();
        TEtc.getInstance().finishWebview(this, mWebView);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // TEtc receives true on pause and false on resume; what the flag does is up to TEtc.
        TEtc.getInstance().setScreenCapture(this, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        TEtc.getInstance().setScreenCapture(this, false);
    }


    /**
     * Created on the main thread, so a message sent from a timer thread shows its dialog on the UI
     * thread. A what other than 0 shows msg.obj as a String toast.
     */
    Handler recentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    showTimeOutDialog();
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            } else {
                TEtc.getInstance().ToastShow(getApplicationContext(), (String) msg.obj);
            }
        }
    };


    /**
     * The text is chosen from the network state at the moment of timeout: no network gives the
     * not-found message, otherwise the server-failure retry message. The dialog's button leaves
     * for MainActivity.
     */
    protected void showTimeOutDialog() {
        String msg;
        if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
            msg = getString(R.string.msg_err_network_not_found);
        } else {
            msg = getString(R.string.msg_err_nerwork_server_failure_retry);
        }

        mTmoneyDialog = new TmoneyDialog(mContext, msg, leftClickListener, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }


}
