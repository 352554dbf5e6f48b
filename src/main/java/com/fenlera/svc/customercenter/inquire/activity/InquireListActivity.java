/*
 * Lists the member's customer inquiries in a WebView hosted inside a left menu drawer. onCreate
 * looks up the shared data singletons, installs the layout in the drawer and configures the
 * WebView. onStart then rebuilds a form-encoded member body and POSTs it to the list URL for
 * members, or shows non-members a dialog that offers registration. toapp links from the page open
 * the detail, write or FAQ screen, and tel links open the dialer. The mIsDialogOpend flag links
 * the non-member dialog to onBackPressed and to the dialog's button and dismiss listeners.
 */
package com.fenlera.svc.customercenter.inquire.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.customercenter.faq.activity.FAQListActivity;
import com.fenlera.view.Utils;

import java.net.URLEncoder;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class InquireListActivity extends LeftAllMenuActivity {

    private final String TAG = getClass().getSimpleName();
    private WebView mWebview;
    private Resources res;
    private String memInfo;
    private SharedPreferences preferenceMember;
    /**
     * True while the non-member dialog flow is active. onStart sets it; both dialog buttons, the
     * dismiss listener and a back press clear it.
     */
    private Boolean mIsDialogOpend = false;
    private TmoneyDialog mTmoneyDialog;
    private String teleCome; /* 통신사 정보 */
    private MainData mMainData;
    private MemberData mMemberData;
    private TmoneyData mTmoneyData;
    /**
     * Loading indicator shown between page start and page finish. It stays null until the first
     * page starts.
     */
    private TmoneyProgressDialog pd;

    /**
     * Builds the POST body from member and card data and also stores it in memInfo. teleCome must
     * already be set, because it is encoded as tclmBltnTgtCd.
     */
    private String getMemInfo() {

        String mbrsId = mMemberData.getMemberId();
        String mbrsMgrNo = mMemberData.getManageNumber();
        String mbrsMbph = mTmoneyData.getTelNumber();
        String mbrsCardNo = mTmoneyData.getCardNumber();
        String gndrCd = mMemberData.getSex();
        String ageCd = mMemberData.getBirthDay();

        String packageVersion;
        try {
            // versionCode of the installed package, so 152 gives app_ver=152. Any lookup failure
            // falls back to "000".
            packageVersion = String.valueOf(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode);

        } catch (Exception e) {

            LogHelper.e("VersionActivity", LogHelper.printStackTraceToString(e));
            packageVersion = "000";
        }
        try {

            // blthCtgCd is AP17 when the checked post-paid platform type applies and AP16
            // otherwise. The last pair takes its name from getAppId(true) and its value from
            // getAppId(false), and unlike every other pair it is appended without URL encoding.
            memInfo = "mbrsId=" + URLEncoder.encode(mbrsId, "UTF-8") +
                    "&mbrsMgrNo=" + URLEncoder.encode(mbrsMgrNo, "UTF-8") +
                    "&mbrsMbph=" + URLEncoder.encode(mbrsMbph, "UTF-8") +
                    "&mbrsCardNo=" + URLEncoder.encode(mbrsCardNo, "UTF-8") +
                    "&gndrCd=" + URLEncoder.encode(gndrCd, "UTF-8") +
                    "&ageCd=" + URLEncoder.encode(ageCd, "UTF-8") +
                    "&tclmBltnTgtCd=" + URLEncoder.encode(teleCome, "UTF-8") +
                    "&blthCtgCd=" + URLEncoder.encode((mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF) ? "AP17" : "AP16"), "UTF-8") +
                    "&app_ver=" + URLEncoder.encode(packageVersion, "UTF-8") +
                    "&" + mTmoneyData.getAppId(true) + "=" + mTmoneyData.getAppId(false);

        } catch (Exception e) {
            // On failure, memInfo keeps whatever it held before, and that value is returned.
            e.printStackTrace();
        }

        return memInfo;
    }

    /**
     * Runs first in onCreate. It sets teleCome before calling getMemInfo, which encodes it.
     */
    private void setReference() {

        res = getResources();

        mMainData = MainData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        preferenceMember = getApplicationContext().getSharedPreferences("pref.member", Context.MODE_PRIVATE);

        teleCome = mTmoneyData.getDataTelecome();
        memInfo = getMemInfo();

        // setWebView repeats this lookup after setUI has installed the inquire layout, and that
        // later result is the one kept.
        mWebview = (WebView) findViewById(R.id.webview);
    }

    private void setUI() {

        // The screen layout goes into the drawer's content area instead of setContentView. The
        // title and webview ids below depend on this call.
        mDrawer.setContentView(R.layout.inquire_list_activity);

        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);

        // Drawer width comes from the size stored in MainData.
        mDrawer.setMenuSize(mMainData.getMenuDrawer());

        TextView listview_title_inquire = (TextView) findViewById(R.id.tv_title);
        listview_title_inquire.setText(R.string.category_inquire);

        // Here the title bar's left button opens the menu; on the detail screen the same id goes
        // back.
        findViewById(R.id.btn_left).setOnClickListener(Onclick);

        /* 폰트 설정 */
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Depends on setUI having run, since R.id.webview comes from the layout it installs. It uses
     * the same WebView settings as the detail screen.
     */
    private void setWebView() {

        mWebview = (WebView) findViewById(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);

        /* 동일한 영역 줌 관련 부분 */
        mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        mWebview.setVerticalScrollbarOverlay(true);

        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.setInitialScale(1);
        mWebview.getSettings().setSupportZoom(false);

        TEtc.getInstance().SetWebViewMixedContentMode(mWebview);

        // alert and confirm are shown as app dialogs. Returning true means the JsResult is
        // completed by those dialogs.
        mWebview.setWebChromeClient(new WebChromeClient() {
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

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // For "toapp:appViewMove:inquireListToView:57", para is [toapp, appViewMove,
                // inquireListToView, 57], and the detail screen opens with seq 57.
                String para[] = url.split(":");
                LogHelper.i(TAG, "shouldOverrideUrlLoading url:" + url);

                // The scheme test ignores case, but action names must match exactly.
                if (url.toLowerCase().startsWith("toapp")) {
                    if (para.length > 2 && para[1].equals("appViewMove")) {

                        if (para.length > 3 && para[2].equals("inquireListToView")) {

                            Intent intent_inquire_write = new Intent(InquireListActivity.this, InquireDetailActivity.class);
                            intent_inquire_write.putExtra("seq", para[3]);
                            startActivity(intent_inquire_write);
                            InquireListActivity.this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        }
                        /* 1:1 문의하기 */
                        else if (para[2].equals("inquireListToWrite")) {

                            // A new inquiry has no sequence yet, so the fixed text need_not is
                            // passed as seq together with insert mode.
                            Intent intent_inquire_write = new Intent(InquireListActivity.this, InquireWriteActivity.class);

                            intent_inquire_write.putExtra("seq", "need_not");
                            intent_inquire_write.putExtra("edit_or_insert", "insert");
                            startActivity(intent_inquire_write);
                            InquireListActivity.this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        }
                        /* 자주 찾는 질문하기 */
                        else if (TextUtils.equals("inquireFAQList", para[2])) {

                            Intent mIntent = new Intent(getApplicationContext(), FAQListActivity.class);

                            startActivity(mIntent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        }

                    }
                    // All toapp links are consumed, including actions that match no branch.
                    return true;
                }
                else if (url.startsWith("tel")) {
                    // The text after the first colon is the number; an empty or missing one falls
                    // back to 0000-0000. ACTION_DIAL only fills in the dialer.
                    String telnum = "tel:";
                    if (para.length < 2 || TextUtils.isEmpty(para[1])) {
                        telnum += "0000-0000";
                    } else {
                        telnum += para[1];
                    }

                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telnum));

                    try {
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException e) {
                        // Without a dialer app, the exception is logged and the page stays as it
                        // is.
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                }

                // Every other URL is consumed too, so links never navigate this WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                LogHelper.i(TAG, "onPageFinished url:" + url);

                try {
                    // pd is null until the first page start, so both conditions guard the cancel.
                    if (null != pd && pd.isShowing()) {
                        pd.cancel();
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                LogHelper.i(TAG, "onPageStarted url:" + url);

                // A dialog cannot be shown for an activity that is finishing, so none is created
                // then.
                if (null != InquireListActivity.this && !InquireListActivity.this.isFinishing()) {
                    // A new indicator is created only when none is showing, so repeated page
                    // starts reuse the current one. It is cancelable, so the user can close it
                    // before loading ends.
                    if (null == pd || !pd.isShowing()) {
                        pd = new TmoneyProgressDialog(InquireListActivity.this, getString(R.string.indicator_loading));
                        pd.setCancelable(true);
                        pd.show();
                    }

                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

                // Codes that TEtc marks as skippable are ignored; any other code shows the error
                // dialog.
                if (TEtc.getInstance().isSkipOnReceivedError(errorCode))
                    return;

                Utils.showWebviewErrorDialog(InquireListActivity.this, view, errorCode);
            }

            // Newer error callback. Here the skip check runs before the main-frame check, the
            // reverse of the detail screen, but both must pass before the older overload shows the
            // dialog.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

                if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode()))
                    return;

                if (!request.isForMainFrame())
                    return;

                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                TEtc.getInstance().OnReceivedSslError(InquireListActivity.this, view, handler, error);
            }
        });
    }

    @Override
    protected int getDragMode() {

        return 1;
    }

    /**
     * The menu drawer is placed at the start edge of the screen.
     */
    @Override
    protected Position getDrawerPosition() {

        return Position.START;
    }

    @Override
    public void onBackPressed() {

        // While the non-member flow is active, back goes to MainActivity without finishing this
        // screen and clears the flag.
        if (mIsDialogOpend) {
            Intent intent = new Intent(InquireListActivity.this, MainActivity.class);
            startActivity(intent);
            InquireListActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            mIsDialogOpend = false;
        }
        else if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
            mDrawer.closeMenu();
        } else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
            finish();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setReference reads shared data and builds memInfo, setUI installs the
        // drawer layout, and setWebView needs that layout.
        setReference();
        setUI();
        setWebView();
    }

    /**
     * Title bar left button, which opens the menu drawer.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            mDrawer.openMenu();
        }
    };

    /**
     * Cancel button of the non-member dialog. It closes the dialog, clears the flag and returns to
     * MainActivity without finishing this screen.
     */
    private View.OnClickListener DialogCancelListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            mTmoneyDialog.dismiss();
            mIsDialogOpend = false;
            Intent intent = new Intent(InquireListActivity.this, MainActivity.class);
            startActivity(intent);
            InquireListActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    };
    /**
     * Confirm button of the non-member dialog. It clears the flag and opens the ID registration
     * screen.
     */
    private View.OnClickListener PtoMChecklListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mTmoneyDialog.dismiss();
            mIsDialogOpend = false;

            Intent intent = new Intent(InquireListActivity.this, IdRegistActivity.class);
            startActivity(intent);
            InquireListActivity.this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    };

    /**
     * Finishes this screen only when mIsDialogOpend is still true at the moment the dialog is
     * dismissed. The backward animation and the flag reset happen in every case.
     */
    DialogInterface.OnDismissListener ondismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {

            if (mIsDialogOpend) {
                InquireListActivity.this.finish();
            }
            InquireListActivity.this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            mIsDialogOpend = false;
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Removes child views and hands the WebView to TEtc for teardown, then nulls the field.
        if (mWebview != null) {

            mWebview.removeAllViews();
            TEtc.getInstance().finishWebview(InquireListActivity.this, mWebview);
            mWebview = null;
        }
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Rebuilt on every start so the body uses the member data current at that moment. This
        // also reloads the list after returning from the detail, write or FAQ screens.
        memInfo = getMemInfo();

        if (mMemberData.isMember()) {

            // Members get the list POSTed when a network is available. Without one, the error
            // dialog appears with code 0.
            if (DeviceInfoHelper.isNetworkState(getApplicationContext()))
                mWebview.postUrl(ServerConfig.getInstance(getApplicationContext()).getInquireListUrl(), memInfo.getBytes());
            else
                Utils.showWebviewErrorDialog(this, mWebview, 0);

        } else {

            // Set before the dialog is created, so back presses and the dismiss listener treat the
            // screen as being in the non-member flow.
            mIsDialogOpend = true;

            // Avoids a second dialog if one is still showing, for example when the screen starts
            // again while the dialog is up.
            if (mTmoneyDialog == null || !mTmoneyDialog.isShowing()) {
                mTmoneyDialog = new TmoneyDialog(this, res.getString(R.string.inquire_dialog),
                        DialogCancelListner, PtoMChecklListner, res.getString(R.string.btn_cancel), res.getString(R.string.btn_check));
                mTmoneyDialog.setCanceledOnTouchOutside(false);
                mTmoneyDialog.show();

                // The dismiss listener is attached after show, so it applies to this dialog
                // instance only.
                if (mIsDialogOpend)
                    mTmoneyDialog.setOnDismissListener(ondismiss);
            }
        }
    }
}
