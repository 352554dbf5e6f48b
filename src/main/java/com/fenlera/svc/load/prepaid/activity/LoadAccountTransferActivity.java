/*
 * Runs a prepaid top-up paid by account transfer: it selects the card chip, opens a payment page
 * in a WebView, lets that page drive an external app, then performs the load with the key the page
 * returns. Control moves through a chain of callbacks: selChip success → selChipHandler loads the
 * order page → onPageFinished injects call_pay_mileage → the page calls KCPPayApp.launchAcnt,
 * whose result comes back through onActivityResult into KCP_App_script → the page calls
 * HybridApp.execute, which runs load(). Tmoney listener results are wrapped in a Bundle with
 * "what" (code, "0" for success) and "obj" (message) and posted to handlers created on the main
 * thread. Each path ends in finish(), after a success dialog, an error dialog or a back or cancel
 * action.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

/**
 * Screen for one account-transfer load; amount, fee, rate, limit and mileage come from the
 * launching Intent and are fixed before onCreate starts the selChip chain.
 */
public class LoadAccountTransferActivity extends TmoneyActivity implements View.OnClickListener {
    private final String TAG = LoadAccountTransferActivity.class.getSimpleName();
    /**
     * Intent extra keys read in onCreate; AMOUNT_KEY, MY_LIMIT and USE_MILEAGE are read as ints,
     * DISCOUNT_RATE as a String.
     */
    public final String AMOUNT_KEY = "amount";
    public final String FEE_KEY = "fee";
    public final static String DISCOUNT_RATE = "rate";
    public final static String MY_LIMIT = "limit";
    public final static String USE_MILEAGE = "use_mileage";
    /**
     * Extra name under which getResData returns the page's result string to the caller.
     */
    public final String ACTIVITY_RESULT = "ActivityResult";

    /**
     * Created on the main thread, so mHandler.post in KCPPayBridge moves the app launch off the
     * JavaScript bridge thread onto the UI thread.
     */
    private final Handler mHandler = new Handler();

    private int mAmount = 0;
    private int mFee = 0;
    private boolean mIsClearHistory = false;

    private Tmoney mTmoney;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;
    private Config mConfig;
    private ServerConfig mServerConfig;
    private TempData mTempData;
    
    private TmoneyProgressDialog mTmoneyProgressDialog;
    private LoadCompleteDialog mLoadCompleteDialog;

    private String mPhonemodel;
    private String mMobileno;
    private String mUuid;
    private String mAppver;

    private String mDiscountRate;
    private String inAppPayMethodVal;
    /**
     * Chip bytes from selChip, sent as hex in call_pay_mileage; they are set before the order page
     * is loaded because selChipHandler only loads it after the success callback.
     */
    private byte[] mSelChip;

    private TextView tvTitle;
    private ImageButton btnLeft;
    private ImageButton btnRight;
    private WebView wvPayment;

    private int mMyLimit = 0;
    private int useMileage = 0;
    /**
     * mKey and mEncKey come from HybridApp.execute and are passed to paymentLoad; they stay null
     * until the page calls execute.
     */
    private String mKey;
    private String mEncKey;
    /**
     * Result extras of the external app, forwarded to the page by checkFromMISP; they keep their
     * previous values when the app returns no data.
     */
    private String mKvpCode;
    private String mKvpValue;
    /**
     * Guards onPageFinished so call_pay_mileage is injected only on the first finish of the order
     * page, not on later loads that match the same prefix.
     */
    private boolean isFirst = false;

    /**
     * Receives the selChip outcome on the main thread; only code "0" moves on, and the network
     * check comes first so an offline device gets the WebView error dialog instead of a failed
     * page load.
     */
    Handler selChipHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String errorCode = bundle.getString("what");
            String errorMsg = bundle.getString("obj");

            if (TextUtils.equals(errorCode, "0") == true) {
                if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
                    Utils.showWebviewErrorDialog(LoadAccountTransferActivity.this, wvPayment, 0);
                    return;
                }
                mIsClearHistory = true;
                // Loading the order page only here, after mSelChip is set, is what lets the later
                // call_pay_mileage injection carry the chip value.
                wvPayment.loadUrl(mServerConfig.getLoadOrderPre());
            } else {
                showErrorDialog(errorMsg);
            }
        }
    };

    /**
     * Builds the javascript: URL that hands chip, device and amount data to the order page's
     * call_pay_mileage function. The pay method is "34" without mileage; with mileage it is "B8"
     * when isTMileageJoiner() is true and "B7" otherwise. Example: useMileage 500 with
     * isTMileageJoiner() true puts 'B8' as the last argument.
     */
    private String getCallPayMileage() {
        String paymethod;

        if (useMileage > 0) {
            if (mMemberData.isTMileageJoiner()) {
                paymethod = "B8";
            } else {
                paymethod = "B7";
            }
        } else {
            paymethod = "34";
        }

        // Each argument is wrapped in single quotes as a JS string literal; the chip goes in as
        // hex via ByteHelper.toHexString, amount and fee as decimal ints.
        final String url = "javascript:call_pay_mileage('" + ByteHelper.toHexString(mSelChip) + "', '" + mMobileno + "','" + mPhonemodel + "','" + mUuid + "','" + mAppver + "','" + mAmount + "','" + mFee + "','" + paymethod + "')";
        LogHelper.d(TAG, ">>>>> getCallPayMileage loadUrl : " + url);
        return url;
    }

    /**
     * Receives the paymentLoad outcome on the main thread; code "0" shows the completion dialog,
     * any other code shows the listener's message and then closes the screen.
     */
    Handler loadHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String errorCode = bundle.getString("what");
            String errorMsg = bundle.getString("obj");

            if (TextUtils.equals(errorCode, "0") == true) {
                showSuccessDialog();
            } else {
                showErrorDialog(errorMsg);
            }
        }
    };

    private String getPayMethodVal() {
        return mKey;
    }

    /**
     * Sends the load request once the page has supplied mKey and mEncKey. inAppPayMethodVal joins
     * mileage, limit, rate and the transfer-fee setup value with '|'; mileage 0, limit 50000, rate
     * "1.5" and a setup value S give "0|50000|1.5|S", and a missing rate extra becomes the text
     * "null". The fifth code is "AA" when mileage is used, otherwise "34". Both listener callbacks
     * post to loadHandler, so dialogs appear on the main thread whatever thread paymentLoad calls
     * back on.
     */
    private void load() {
        inAppPayMethodVal = useMileage + "|" + mMyLimit + "|" + mDiscountRate + "|" + mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_TRANSFER.getCode());

        mTmoney.paymentLoad(
                mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyLpPort(), mServerConfig.getTimeOut(),
                mConfig.getTelecom(), "", mTmoneyData.getUserNo(), "1",
                "02", (useMileage > 0) ? "AA" : "34", "01", getPayMethodVal(), mAmount, mFee, "I", mEncKey, inAppPayMethodVal, new OnTmoneyLoadListener() {
                    @Override
                    public void onTmoneyLoadSuccess(String useSvcId, String settleSeq, int amount, int limitAmount) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("what", "0");
                        msg.obj = bundle;

                        loadHandler.sendMessage(msg);
                    }

                    @Override
                    public void onTmoneyLoadFail(String errorCode, String errorMessage) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString("what", errorCode);
                        bundle.putString("obj", errorMessage);
                        msg.obj = bundle;

                        loadHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Clears the first-prepaid-load flag so the deduction prompt in showSuccessDialog is offered
     * only once.
     */
    private void setFirstLoad() {
        mTempData.setFirstPrepaidLoad(false);
    }

    /**
     * Asks whether to register the deduction: "no" returns to MainActivity, "yes" opens
     * IncomingActivity. If the dialog can't be built it falls back to MainActivity, so the screen
     * still closes.
     */
    private void showSubstractionDialog() {
        try {
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.substraction_reg_message),
                    getString(R.string.btn_no), getString(R.string.btn_yes)).subscribe(confirm -> {
                if (!confirm) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), IncomingActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    finish();
                }
            });
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Calls overridePendingTransition right after finish() so the back animation is used for
     * closing this screen.
     */
    private void showCancel() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * Dismisses the loading indicator first so it can't stay over the error dialog; confirming the
     * dialog closes the screen, and if the dialog throws, onBackPressed closes it the same way.
     */
    private void showErrorDialog(final String msg) {
        try {
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }

            TEtc.getInstance().TmoneyDialogSuccess(this, msg, getString(R.string.btn_check)).subscribe(confirm -> {
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            });
        } catch (Exception e) {
            onBackPressed();
        }
    }
    
    /**
     * Shows the completion dialog with two ways out: confirm goes home, or to the deduction prompt
     * on the first load when deduction isn't already set; the other button opens FromLifeActivity
     * with menu "ad". Both paths call setFirstLoad, so the flag is cleared whichever button is
     * used.
     */
    private void showSuccessDialog() {
        try {
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadCompleteDialog != null) {
                        mLoadCompleteDialog.dismiss();
                    }
                    if (mTempData.isFirstPrepaidLoad() && !MainData.getInstance(getApplicationContext()).isDeductionYn()) {
                        showSubstractionDialog();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    }

                    // Runs once showSubstractionDialog has only displayed its dialog, so the flag
                    // is already cleared before the user answers it.
                    setFirstLoad();
                }
            };

            View.OnClickListener onMoreClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadCompleteDialog.dismiss();

                    Intent intent = new Intent(getApplicationContext(), FromLifeActivity.class);
                    intent.putExtra("menu", "ad");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

                    setFirstLoad();
                }
            };

            mLoadCompleteDialog = new LoadCompleteDialog(this, getString(R.string.load_msg_success), getString(R.string.load_msg_description2),
                    onClickListener, getString(R.string.btn_check), onMoreClickListener);
            // Not cancelable and not closed by outside touches, so the screen is always left
            // through one of the two buttons.
            mLoadCompleteDialog.setCancelable(false);
            mLoadCompleteDialog.setCanceledOnTouchOutside(false);
            mLoadCompleteDialog.show();
        } catch (Exception e) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows the help text for the right title button; if the dialog can't be built the screen
     * closes.
     */
    private void showDescription() {
        try {
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_acount_transfer_input_detail_8), getString(R.string.btn_check)).subscribe();
        } catch (Exception e) {
            onBackPressed();
        }
    }

    /**
     * Receives the result of the external app started by launchAcnt with request code 1, though
     * the code is only logged. Extras are read only when data is non-null, and checkFromMISP
     * always runs, so the page gets the previous or null values when nothing came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, ">>>>> requestCode : " + requestCode);

        if (data != null) {
            mKvpCode = data.getExtras().getString("bankpay_code");
            mKvpValue = data.getExtras().getString("bankpay_value");
            LogHelper.d(TAG, ">>>>> [onActivityResult] dataC : " + mKvpCode + " dataV : " + mKvpValue);
        }

        checkFromMISP();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands the external app's result to the page's KCP_App_script function; both values go
     * through escapeJsString so they can't end the quoted JS literals early.
     */
    private void checkFromMISP() {
        try {
            LogHelper.d(TAG, ">>>>> checkFromMISP called__onResume { kvpCode=[" + mKvpCode + "], kvpValue=[" + mKvpValue + "] }");
            mIsClearHistory = true;
            wvPayment.loadUrl("javascript:KCP_App_script('" + escapeJsString(mKvpCode) + "','" + escapeJsString(mKvpValue) + "')");
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Each char is one UTF-16 unit, so a character outside the BMP comes out as two
                // escapes, one per surrogate, which JavaScript joins back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        showCancel();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored whenever KeyboardHelper.isClickOneTime() returns false.
        if(!KeyboardHelper.isClickOneTime()){
            return;
        }
        int id = view.getId();

        if (id == R.id.btn_left) {
            showCancel();
        } else if (id == R.id.btn_right) {
            showDescription();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.load_account_transfer_activity);

        // All payment inputs come from the launching Intent; absent int extras default to 0 and an
        // absent rate to null.
        mAmount = getIntent().getIntExtra(AMOUNT_KEY, 0);
        mFee = getIntent().getIntExtra(FEE_KEY, 0);
        mDiscountRate = getIntent().getStringExtra(DISCOUNT_RATE);
        mMyLimit = getIntent().getIntExtra(MY_LIMIT, 0);
        useMileage = getIntent().getIntExtra(USE_MILEAGE, 0);

        // A zero or negative amount closes the screen before any SDK, WebView or chip work starts,
        // which also leaves wvPayment null for onDestroy.
        if (mAmount <= 0) {
            finish();
            return;
        }

        mTmoney = new Tmoney(getApplicationContext());
        mConfig = Config.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        mServerConfig = ServerConfig.getInstance(getApplicationContext());
        mTempData = TempData.getInstance(getApplicationContext());

        // Device and app values are read once here and reused in every call_pay_mileage URL.
        mMobileno = mTmoneyData.getTelNumber();
        mPhonemodel = DeviceInfoHelper.getModel();
        mUuid = DeviceInfoHelper.getSimSerialNumber(this);
        mAppver = mTmoneyData.getAppVersion();

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_load_account_transfer);

        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setOnClickListener(this);

        btnRight = (ImageButton) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);

        wvPayment = (WebView) findViewById(R.id.wv_payment);

        // JavaScript must be on for the javascript: calls this class injects and for the two
        // bridges registered next; "HybridApp" and "KCPPayApp" are the window object names the
        // page calls.
        wvPayment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvPayment.getSettings().setSupportMultipleWindows(false); // no multiple windows
        wvPayment.getSettings().setJavaScriptEnabled(true);
        wvPayment.addJavascriptInterface(new HybridApp(), "HybridApp");
        wvPayment.addJavascriptInterface(new KCPPayBridge(), "KCPPayApp");

        TEtc.getInstance().SetWebViewMixedContentMode(wvPayment);

        // onJsAlert only defers to the default WebChromeClient handling.
        wvPayment.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        wvPayment.setWebViewClient(new AcntWebViewClient());

        // One progress dialog is shared: onPageStarted shows it, while onPageFinished and both
        // result dialogs dismiss it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        // Starts the whole flow; nothing loads into the WebView until this callback reaches
        // selChipHandler.
        mTmoney.selChip(new OnTmoneySelChipListener() {
            @Override
            public void onTmoneySelChipSuccess(byte[] selChip) {
                mSelChip = selChip;

                Message msg = Message.obtain();

                Bundle bundle = new Bundle();
                bundle.putString("what", "0");
                msg.obj = bundle;

                selChipHandler.sendMessage(msg);
            }

            @Override
            public void onTmoneySelChipFail(String errorCode, String errorMessage) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", errorCode);
                bundle.putString("obj", errorMessage);

                // An empty failure message is replaced with the text TmoneyServiceMsg gives for
                // the error code, so the error dialog always has a message to show.
                if (TextUtils.isEmpty(errorMessage)) {
                    msg.obj = TmoneyServiceMsg.getMsg(getApplicationContext(), errorCode);
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), errorCode));
                }
                msg.obj = bundle;

                selChipHandler.sendMessage(msg);
            }
        });

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);
    }

    /**
     * Bridge the page calls as window.HybridApp; its methods run on the WebView's JavaScript
     * thread, not the UI thread.
     */
    public class HybridApp {
        @JavascriptInterface
        public void execute(final String arg, final String encKey) {
            LogHelper.d(TAG, ">>>>> execute arg " + arg);
            LogHelper.d(TAG, ">>>>> execute encKey received");

            mKey = arg;
            mEncKey = encKey;
            load();
        }

        @JavascriptInterface
        public void exception(final String code, final String message) {
            LogHelper.d(TAG, ">>>>> exception code " + code);
            LogHelper.d(TAG, ">>>>> exception message " + message);

            showErrorDialog(message);
        }
    }

    /**
     * Bridge exposed as window.KCPPayApp for the external app step and for returning the final
     * result.
     */
    public class KCPPayBridge {
        @JavascriptInterface
        public void launchAcnt(final String arg) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogHelper.d(TAG, ">>>>> KCPPayBridge=[" + arg + "]");
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName("com.kftc.bankpay.android", "com.kftc.bankpay.android.activity.MainActivity"));
                        intent.putExtra("requestInfo", arg);
                        startActivityForResult(intent, 1);
                    } catch (Exception ex) {
                        TEtc.getInstance().ToastShow(LoadAccountTransferActivity.this, getString(R.string.toast_load_msg_acount_transfer_input_detail_7));
                    }
                }
            });
        }

        @JavascriptInterface
        public void getResData(String pay_result_data) {
            LogHelper.d(TAG, ">>>>> getResData pay_result_data=[" + pay_result_data + "]");
            Intent intent = new Intent();

            if (pay_result_data != null) {
                intent.putExtra(ACTIVITY_RESULT, pay_result_data);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED);
            }

            finish();
        }

        @JavascriptInterface
        public void processFormData(String form_data) {
            LogHelper.d(TAG, ">>>>> processFormData form_data=[" + form_data + "]");
        }
    }

    /**
     * Drives the loading indicator, the one-time mileage injection, error dialogs and the hand-off
     * of app and store URLs to other apps.
     */
    private class AcntWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogHelper.d(TAG, ">>>>> onPageStarted : " + url);
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.d(TAG, ">>>>> onPageFinished : " + url);
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }

            if (!isFirst) {
                // A prefix match lets the loaded URL carry more after getLoadOrderPre() and still
                // trigger the injection.
                if (url.startsWith(mServerConfig.getLoadOrderPre())) {
                    mIsClearHistory = true;
                    wvPayment.loadUrl(getCallPayMileage());
                    isFirst = true;
                }
            }
        }

        /**
         * SSL errors are handled entirely by TEtc.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            TEtc.getInstance().OnReceivedSslError(LoadAccountTransferActivity.this, view, handler, error);
        }

        /**
         * Error codes TEtc marks as skippable are only logged; others get the WebView error
         * dialog, and if even that fails the screen closes.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogHelper.d(TAG, "onReceivedError:" + errorCode + "/" + description + "[" + failingUrl + "]");

            if (TEtc.getInstance().isSkipOnReceivedError(errorCode)) {
                return;
            }

            try {
                Utils.showWebviewErrorDialog(LoadAccountTransferActivity.this, view, errorCode);
            } catch (Exception e) {
                onBackPressed();
            }
        }

        /**
         * Besides skippable codes, errors on subresources such as images or scripts are ignored;
         * main-frame errors go to the other overload so both share one dialog path.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogHelper.d(TAG, "onReceivedError1:" + error.getErrorCode() + "/" + error.getDescription() + "[" + request.getUrl() + "]");

            if (TEtc.getInstance().isSkipOnReceivedError(error.getErrorCode())) {
                return;
            }

            if (!request.isForMainFrame()) {
                return;
            }
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogHelper.d(TAG, ">>>>> shouldOverrideUrlLoading " + url);

            if (url != null && (url.contains("market://") || url.contains("kftc-bankpay://"))) {

                // For the app scheme, a missing app leads to a toast and its store page instead,
                // and the URL is consumed by returning true.
                if (url.contains("kftc-bankpay://")) {
                    if (!PackageHelper.isExistApp(LoadAccountTransferActivity.this.getApplicationContext(), "com.kftc.bankpay.android")) {
                        TEtc.getInstance().ToastShow(LoadAccountTransferActivity.this, getString(R.string.toast_load_msg_acount_transfer_need_install));
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android")));
                        return true;
                    }
                }

                Intent intent = null;
                try {
                    // A URL that can't be parsed leaves intent null, and returning false lets the
                    // WebView try to load it itself.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                }

                if (intent == null) {
                    return false;
                }

                // Clearing the component and selector and adding BROWSABLE lets only browsable
                // activities receive the parsed intent, not a component named inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                try {
                    // startActivityIfNeeded with request code -1 expects no result; it returns
                    // true only when another activity was started, and only then is the URL
                    // reported as handled.
                    if (startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                    return false;
                }

                return false;
            } else if (url.contains("tel:")) {
                return false;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Only logs; the external app's result reaches the page through onActivityResult, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "onResume start");
    }

    /**
     * Detaches the WebView's children and passes it to TEtc.finishWebview before dropping the
     * reference; the null check covers a screen closed early in onCreate, where the WebView was
     * never looked up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (wvPayment != null) {
            wvPayment.removeAllViews();

            // 웹뷰 정리
            TEtc.getInstance().finishWebview(this, wvPayment);
            wvPayment = null;
        }
    }
}
