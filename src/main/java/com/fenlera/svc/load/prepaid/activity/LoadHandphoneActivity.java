/*
 * This screen charges a prepaid card with an amount paid through a phone-bill web payment form
 * hosted in a WebView. onCreate reads the amount and fee extras, sets up the WebView and its two
 * JavaScript bridges, and asks mTmoney.selChip for chip data; selChipHandler then loads the order
 * page. The first time that page finishes, onPageFinished injects call_pay_form with the chip
 * bytes and user and device fields. The page calls HybridApp.execute with the payment keys, which
 * triggers load() and paymentLoad, whose result reaches loadHandler and opens the success or error
 * dialog. mSelChip, mPayMethod, inAppPayMethodVal, mKey and mEncKey are shared state, so the calls
 * must happen in that order.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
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
 * The left and right header buttons both route through onClick. The back key and the left button
 * do the same thing: close with the reverse animation.
 */
public class LoadHandphoneActivity extends TmoneyActivity implements View.OnClickListener {

    private final String TAG = LoadHandphoneActivity.class.getSimpleName();

    /**
     * Charge amount and fee, both read as int extras; an amount of zero or less makes onCreate
     * call finish().
     */
    private int mAmount = 0;
    private int mFee = 0;
    /**
     * Empty string when the caller passes no account extra.
     */
    private String mAccount = "";
    private Tmoney mTmoney;
    private TmoneyData mTmoneyData;
    private Config mConfig;
    private ServerConfig mServerConfig;
    private TempData mTempData;

    /**
     * mEncKey and mKey stay null until the page calls HybridApp.execute, so load() must not run
     * before that.
     */
    private String mEncKey;
    private String mKey;
    /**
     * "Y" or "N", derived from the boolean EZ_PAY_YN extra.
     */
    private String mEzPayYn;

    /**
     * Each of these is passed as a quoted string argument to call_pay_form.
     */
    private String mMobileno, mUserno, mPhonemodel, mUuid, mAppver;
    /**
     * Raw chip bytes from a successful selChip; null until then, and hex-encoded when the form is
     * injected.
     */
    private byte[] mSelChip;

    private boolean mIsClearHistory = false;

    private TextView tvTitle;

    private WebView wvPayment;

    private TmoneyProgressDialog mTmoneyProgressDialog;

    private LoadCompleteDialog mLoadCompleteDialog;

    /**
     * Makes the order page inject call_pay_form only once, even if the page finishes loading
     * again.
     */
    private boolean isFirst = false;

    /**
     * Intent extra keys read in onCreate: amount, fee, limit and mileage are ints; account, rate
     * and fee info are strings; EZ_PAY_YN is a boolean.
     */
    public static final String AMOUNT_KEY = "amount";
    public static final String FEE_KEY = "fee";
    public static final String ACCOUNT_KEY = "account";
    public static final String DISCOUNT_RATE = "rate";
    public static final String MY_LIMIT = "limit";
    // 마일리지
    public static final String USE_MILEAGE = "use_mileage";

    public static final String FEE_INFO = "fee_info";

    public static final String EZ_PAY_YN = "ez_pay_yn";

    public static final String POINT_FEE_USE_KEY = "point_fee_use";

    private String mDiscountRate;
    private int mMyLimit = 0;
    private String mPayMethod;
    private int useMileage = 0;

    private String mFeeRate;
    /**
     * Pipe-joined mileage, limit, discount rate and fee rate, built in getCallPayForm and sent
     * with paymentLoad.
     */
    private String inAppPayMethodVal;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity and runs its
     * UI work there. Messages carry a Bundle whose "what" is a result code, where "0" means
     * success, and whose "obj" is the error text.
     */
    Handler selChipHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            if (mTmoneyProgressDialog != null)
                mTmoneyProgressDialog.dismiss();

            Bundle bundle = (Bundle)msg.obj;

            String what = bundle.getString("what");
            String errMessage = bundle.getString("obj");

            if (TextUtils.equals(what, "0")) {
                // On success the order page needs the network; without it, the shared WebView
                // error dialog is shown with code 0 instead.
                if (!DeviceInfoHelper.isNetworkState(getApplicationContext())) {
                    Utils.showWebviewErrorDialog(LoadHandphoneActivity.this, wvPayment,
                            0);
                    return;
                }

                if (wvPayment != null) {
                    mIsClearHistory = true;

                    // Loading this page leads onPageFinished to inject the payment form.
                    wvPayment.loadUrl(mServerConfig.getPhoneBillLoadOrderPre());
                }
            } else {
                showErrorDialog(errMessage);
            }
        }
    };

    /**
     * Uses the same Bundle protocol as selChipHandler. A failure opens the error dialog, which
     * closes the activity once confirmed.
     */
    Handler loadHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle = (Bundle)msg.obj;
            String what = bundle.getString("what");
            String errMessage = bundle.getString("obj");

            if (TextUtils.equals(what, "0")) {

                showSuccessDialog();

            } else {
                showErrorDialog(errMessage);
            }
        }
    };

    /**
     * Any earlier progress dialog, such as the one from onCreate, is dismissed and replaced with a
     * non-cancelable one. paymentLoad uses mPayMethod and inAppPayMethodVal, which are set in
     * getCallPayForm, and mKey and mEncKey, which are set in execute; both must therefore have run
     * first.
     */
    private void load() {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.notification_auto_load_ing_2));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        // The encrypted e-pay field is always sent empty from this screen.
        String loadEpayEnc = "";


        mTmoney.paymentLoad(mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyLpPort(), mServerConfig.getTimeOut(),
                mConfig.getTelecom(), loadEpayEnc, mTmoneyData.getUserNo(), "1",
                "01", mPayMethod, "01",
                getPayMethodVal(), mAmount, mFee, "I", mEncKey, mAccount,
                inAppPayMethodVal, new OnTmoneyLoadListener(){
                    @Override
                    public void onTmoneyLoadFail(String code, String errMessage) {
                        // Results are posted to loadHandler, so the dialog work runs on the
                        // handler's thread whatever thread the listener is called on.
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();

                        bundle.putString("what", code);
                        bundle.putString("obj", errMessage);

                        message.obj = bundle;
                        loadHandler.sendMessage(message);
                    }

                    @Override
                    public void onTmoneyLoadSuccess(String cardNo, String userCode, int balance, int beforeBalance) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();

                        // Only the success code is forwarded; the card number and the balances are
                        // not used here.
                        bundle.putString("what", "0");

                        message.obj = bundle;
                        loadHandler.sendMessage(message);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        showCancel();
    }

    /**
     * Clears the first-prepaid-load flag. Both success buttons call this after acting on the flag.
     */
    private void setFirstLoad() {
        mTempData.setFirstPrepaidLoad(false);
    }

    private String getPayMethodVal() {
        return mKey;
    }

    /**
     * Worked example: useMileage 500, limit 30000, rate "3" and fee rate "2.5" give
     * "500|30000|3|2.5"; a null rate string becomes "null". With useMileage 0 the method stays
     * "PH" and mileage_yn stays "N". With mileage above 0 the method becomes "PA", and mileage_yn
     * is "M" for a mileage joiner, otherwise "Y".
     */
    private String getCallPayForm() {
        inAppPayMethodVal = useMileage + "|"
                + mMyLimit + "|"
                + mDiscountRate + "|" + mFeeRate;

        mPayMethod = "PH";
        String mileage_yn = "N";

        if (useMileage > 0) {
            if (MemberData.getInstance(getApplicationContext()).isTMileageJoiner()) {
                mileage_yn = "M";
            } else {
                mileage_yn = "Y";
            }

            mPayMethod = "PA";
        }

        // Builds a javascript: URL. The argument order must match the page's call_pay_form
        // parameters, and the chip bytes go in as a hex string.
        String loadUrl = "javascript:call_pay_form('" + ByteHelper.toHexString(mSelChip) + "', '" + mMobileno + "','"
                + mUserno + "', '" + mPhonemodel + "','"
                + mUuid + "','" + mAppver + "','"
                + mAmount + "','" + mFee + "','"
                + mileage_yn + "','" + mEzPayYn + "')";

        LogHelper.d(TAG, "getCallPayForm loadUrl:" + loadUrl);

        return loadUrl;
    }

    private void showSuccessDialog() {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);

        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This check reads the flag before setFirstLoad clears it. So only the first
                // prepaid load, with deduction not yet set, offers the deduction dialog instead of
                // going home.
                if ((mTempData.isFirstPrepaidLoad())
                        && (!MainData.getInstance(getApplicationContext()).isDeductionYn())) {
                    showSubstractionDialog();
                } else {

                    if (mLoadCompleteDialog != null) {
                        mLoadCompleteDialog.dismiss();
                    }

                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);

                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                }
                setFirstLoad();
            }
        };

        // Opens FromLifeActivity with menu "ad" and closes this screen.
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mLoadCompleteDialog != null) {
                    mLoadCompleteDialog.dismiss();
                }

                Intent intent = new Intent(getApplicationContext(), FromLifeActivity.class);
                intent.putExtra("menu", "ad");
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

                setFirstLoad();
            }
        };

        // The dialog is non-cancelable, so the user leaves only through one of its two buttons.
        mLoadCompleteDialog = new LoadCompleteDialog(this,
                getString(R.string.load_msg_success),
                getString(R.string.load_msg_description2),
                leftListener,
                getString(R.string.btn_check),
                rightListener);
        mLoadCompleteDialog.setCancelable(false);
        mLoadCompleteDialog.setCanceledOnTouchOutside(false);
        mLoadCompleteDialog.show();
    }

    private void showDescription() {
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_handphone_input_detail_2), getString(R.string.btn_check)).subscribe();
    }

    /**
     * Dismisses the progress dialog, and after the user confirms the message, closes this screen.
     */
    private void showErrorDialog(String message) {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);
        TEtc.getInstance().TmoneyDialogSuccess(this, message, getString(R.string.btn_check)).subscribe(b -> {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        });
    }

    private void showCancel() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * "No" (false) goes to MainActivity; "yes" opens IncomingActivity with the forward animation.
     * Both paths close this screen.
     */
    private void showSubstractionDialog() {

        TEtc.getInstance().TmoneyDialog(this,
                getString(R.string.substraction_reg_message),
                getString(R.string.btn_no),
                getString(R.string.btn_yes)).subscribe((b) -> {

            if (!b) {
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
    }

    @Override
    public void onClick(View view) {
        // Ignores rapid repeat taps, as decided by KeyboardHelper.isClickOneTime.
        if (KeyboardHelper.isClickOneTime() == false)
            return;

        switch (view.getId()) {
            case R.id.btn_left:
                showCancel();
                break;

            case R.id.btn_right:
                showDescription();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_handphone_activity);
        mAmount = getIntent().getIntExtra(AMOUNT_KEY, 0);
        mFee = getIntent().getIntExtra(FEE_KEY, 0);
        mAccount = getIntent().hasExtra(ACCOUNT_KEY) ? getIntent().getStringExtra(ACCOUNT_KEY) : "";

        mDiscountRate = getIntent().getStringExtra(DISCOUNT_RATE);
        mMyLimit = getIntent().getIntExtra(MY_LIMIT, 0);

        useMileage = getIntent().getIntExtra(USE_MILEAGE, 0);

        mFeeRate = getIntent().getStringExtra(FEE_INFO);


        // An amount of zero or less closes the screen.
        if (mAmount <= 0) finish();

        mTmoney = new Tmoney(getApplicationContext());
        mConfig = Config.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mServerConfig = ServerConfig.getInstance(getApplicationContext());
        mTempData = TempData.getInstance(getApplicationContext());

        mEzPayYn = getIntent().getBooleanExtra(EZ_PAY_YN, false) ? "Y":"N";

        mMobileno = mTmoneyData.getTelNumber();
        mUserno = mTmoneyData.getUserNo();
        mPhonemodel = DeviceInfoHelper.getModel();
        // The SIM serial number is what gets passed to the form as the uuid argument.
        mUuid = DeviceInfoHelper.getSimSerialNumber(this);
        mAppver = mTmoneyData.getAppVersion();

        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvTitle.setText(R.string.title_load_handphone);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        wvPayment = (WebView) findViewById(R.id.wv_payment);

        // JavaScript must be enabled for the injected call_pay_form and for the bridges below.
        wvPayment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvPayment.getSettings().setSupportMultipleWindows(false);
        wvPayment.getSettings().setJavaScriptEnabled(true);

        // The page reaches the app through these names: HybridApp.execute and exception, and
        // TeleditApp.Result and BestClose.
        wvPayment.addJavascriptInterface(new HybridApp(), "HybridApp");
        wvPayment.addJavascriptInterface(new TeleditBridge(), "TeleditApp");

        TEtc.getInstance().SetWebViewMixedContentMode(wvPayment);

        wvPayment.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        wvPayment.setWebViewClient(new AcntWebViewClient());

        // This progress dialog covers the selChip call; selChipHandler dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.show();

        // The chip lookup must succeed before the order page is loaded, because its bytes go into
        // call_pay_form.
        mTmoney.selChip(new OnTmoneySelChipListener() {
            @Override
            public void onTmoneySelChipFail(String code, String errMessage) {
                Message message = Message.obtain();

                Bundle bundle = new Bundle();

                bundle.putString("what", code);
                bundle.putString("obj", errMessage);

                // When no error text is given, the message is looked up from the code, so the
                // error dialog always has text to show.
                if(TextUtils.isEmpty(errMessage))
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), code));

                message.obj = bundle;

                selChipHandler.sendMessage(message);
            }

            @Override
            public void onTmoneySelChipSuccess(byte[] selChip) {
                // The bytes are stored before the message is sent, so the handler and the later
                // form injection see them.
                mSelChip = selChip;

                Message message = Message.obtain();

                Bundle bundle = new Bundle();

                bundle.putString("what", "0");

                message.obj = bundle;

                selChipHandler.sendMessage(message);
            }
        });

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);
    }

    /**
     * Cleans up the WebView and nulls the field, so the null checks elsewhere skip it after
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (wvPayment != null) {
            wvPayment.removeAllViews();
            TEtc.getInstance().finishWebview(this,wvPayment);
            wvPayment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class AcntWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogHelper.d(TAG,"onPageFinished:"+url);
            // The replace-length comparison is a "does not contain" test. For
            // ".../pay/app/phonebill/charge_order_result" the length shrinks, so the progress
            // dialog stays up; for any other URL the lengths match and it is dismissed.
            if((url.replace("pay/app/phonebill/charge_order_result","").length() == url.length()) && (mTmoneyProgressDialog != null)){
                mTmoneyProgressDialog.dismiss();
            }

            // Only the first finished load of a URL starting with the order-page prefix injects
            // the form.
            if (!isFirst) {
                if (url.startsWith(mServerConfig.getPhoneBillLoadOrderPre())) {
                    mIsClearHistory = true;

                    String loadUrl = getCallPayForm();

                    wvPayment.loadUrl(loadUrl);

                    isFirst = true;
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            LogHelper.d(TAG,"onPageStarted:"+url);

            // Every page start shows the progress dialog again; onPageFinished hides it unless the
            // page is the result page.
            if(mTmoneyProgressDialog != null){
                mTmoneyProgressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogHelper.d(TAG,"onReceivedError:"+errorCode+"/"+description+"["+failingUrl+"]");

            // Error codes that TEtc marks as skippable are ignored; any other error opens the
            // shared WebView error dialog.
            if(TEtc.getInstance().isSkipOnReceivedError(errorCode)){
                return;
            }else {
                Utils.showWebviewErrorDialog(LoadHandphoneActivity.this, view, errorCode);
            }
        }

        @Override
        public void onReceivedError(final WebView view, WebResourceRequest req,
                                    WebResourceError rerr) {
            LogHelper.d(TAG, "onReceivedError1:" + rerr.getErrorCode() + "/" + rerr.getDescription() + "[" + req.getUrl() + "]");

            // The newer callback ignores sub-resource errors and passes main-frame errors to the
            // older overload, which repeats the skip check.
            if (!req.isForMainFrame()) {
                return;
            }

            if (TEtc.getInstance().isSkipOnReceivedError(rerr.getErrorCode())) {
                return;
            } else {
                onReceivedError(view, rerr.getErrorCode(),rerr.getDescription().toString(),req.getUrl().toString());
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // SSL errors are handled entirely by TEtc.
            TEtc.getInstance().OnReceivedSslError(LoadHandphoneActivity.this, view,handler,error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogHelper.d(TAG,"shouldOverrideUrlLoading:"+url);

            if (url != null && (url.contains("market://") || url.contains("kftc-bankpay://"))) {
                Intent intent = null;

                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                if (intent == null) {
                    return false;
                }

                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);

                try {
                    if (startActivityIfNeeded(intent, -1)) {
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                return false;
            } else if (url.contains("tel:")){
                return false;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /*************************************************************
     * Javascript Interface for HybridApp
     *************************************************************/
    public class HybridApp {

        /**
         * Called from page JavaScript, off the UI thread, so load() is posted with runOnUiThread.
         * arg becomes mKey, which getPayMethodVal returns, and encKey becomes mEncKey; both must
         * be set before load() reads them. The e-pay choice is also saved to TmoneyData.
         */
        @JavascriptInterface
        public void execute(final String arg, final String encKey) {
            LogHelper.d(TAG,"execute arg:"+arg );

            mKey = arg;
            mEncKey = encKey;

            mTmoneyData.setIsEzPayYn(mEzPayYn.equals("Y"));

            runOnUiThread(() -> load());
        }

        /**
         * A page-side failure shows its message in the error dialog, which closes the screen once
         * confirmed.
         */
        @JavascriptInterface
        public void exception(final String code, final String message) {
            LogHelper.d(TAG,"exception code:"+code+",message:"+message );

            runOnUiThread(() -> showErrorDialog(message));
        }
    }

    /*************************************************************
     * Javascript Interface
     *************************************************************/
    public class TeleditBridge{
        /**
         * The value passed in is ignored; this call, like BestClose, just closes the screen.
         */
        @JavascriptInterface
        public void Result(final String val) {
            finish();
        }

        @JavascriptInterface
        public void BestClose() {
            finish();
        }

    }
}
