/*
 * Runs the screen that loads a prepaid balance paid by phone bill. onCreate asks the server
 * (TRDR0016) for fee rates and settles the payment-method code. After that, each amount picked in
 * the amount fragment recomputes the fee and total shown. The load button opens a confirm dialog,
 * first unregistering auto-load if needed. Confirming either requests a payment URL (PRCG0008) and
 * opens a payment activity, or passes the figures on to LoadHandphoneActivity. Results come back
 * through static fields that onResume reads once and resets. An embedded web view and a JavaScript
 * bridge handle cancelling simple payment.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TWebView;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.PRCG0008ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0016ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.PRCG0008Instance;
import com.fenlera.kscc.sslio.instance.TRDR0016Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.load.prepaid.function.LoadFeeImmedDiscount;
import com.fenlera.view.Utils;

/**
 * Acts as listener for amount selection, view clicks, confirm-dialog buttons and point lookups, so
 * each callback below is driven by another component rather than by this class.
 */
public class LoadHandphoneInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener, PointInterface.OnPointInterfaceListener {
    private final String TAG = LoadHandphoneInputActivity.class.getSimpleName();

    private LoadBannerFragment mLoadBannerFragment;
    private TextView tvTitle;
    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
    private TextView tvLoadFee;
    private TextView tvLoadFeeRate;
    private TextView tvPaymentAmount;

    /**
     * Fixed to PHONEBILL here. It supplies the payment-type code and the intent action used when
     * handing off to the payment and load activities.
     */
    CodeConstants.EPAYMENT_TYPE mPaymentType = CodeConstants.EPAYMENT_TYPE.PHONEBILL;
    /**
     * Starts from Config and may be replaced by the PHONEBILL code in getFeeInfo. Its value
     * decides which branch load() takes and which fee entry is used.
     */
    private String mPymMnsTypCd = null;
    /**
     * Set by getParams from the payment response and later joined with the payment transaction
     * number in loadPhonebill, so getParams must run before a successful return.
     */
    private String mChgTrdNo = "";

    /**
     * Charge amount from the amount fragment, and the fee derived from it and feeString in
     * notifyLoadAmount.
     */
    private int mAmount = 0;
    private int mFee = 0;
    private LoadConfirmDialog mLoadConfirmDialog = null;
    private TmoneyProgressDialog mTmoneyProgressDialog = null;

    private TmoneyData mTmoneyData;
    private MemberData mMemberData;
    private TWebView m_tWebView = null;
    private ServerConfig m_serverConfig = null;
    /**
     * Guards the one-time injection of call_ezpay_form after the cancellation page loads.
     */
    private boolean m_bCallPayForm = false;
    private CheckBox cbTelecomEzPayAgree;

    // 중복 할인 관련 변수
    private TextView tvTMileageUseAmount;
    private TextView tvDiscountUseAmount;
    private TextView tvRemainLimit;
    private int myMileageLimit = 0;     // 보유중인 T마일리지
    private int tMileageUse = 0;        // T마일리지 할인 금액
    private int totalAmount = 0;        // 최종 결제금액(충전금액 + 수수료 - T마일리지 사용금액)
    private int finalFee = 0;           // 수수료 - T마일리지 할인 금액
    private TableRow tableDiscountTarget;
    private LinearLayout linearDiscountRoot;
    private boolean isDiscount = false;
    private LoadFeeImmedDiscount mLoadFeeImmedDiscount = null;
    private LinearLayout mLinearLayout_zero = null;
    /**
     * Static so that another activity can report a payment result here; onResume reads it and sets
     * it back to NONE.
     */
    public static LoadTossPaycoInputActivity.LoadResult mResultState = LoadTossPaycoInputActivity.LoadResult.NONE;
    /**
     * Return data parsed as a URI in onResume: payTxnNo on success, resultMessage on failure.
     */
    public static String mRetData = "";
    /**
     * Fee rate as received from the server; null or empty until getFeeInfo succeeds.
     */
    private String feeString;

    /**
     * Builds a javascript: URL calling the page's call_ezpay_form with the plain phone number and
     * 'Y', each wrapped in single quotes.
     */
    private String GetCallPayForm() {
        return "javascript:call_ezpay_form('" + mTmoneyData.getTelNumber() + "', 'Y')";
    }

    /**
     * Sets up the web view that cancels simple payment. It loads the pre-release order page,
     * injects the form call once that page has loaded, and reports success through URL
     * interception or the JavaScript bridge.
     */
    private void SetWebView() {

        m_tWebView = findViewById(R.id.load_handphone_activity_description_web);

        // JavaScript must be on for both the injected call_ezpay_form and the HybridApp bridge to
        // work.
        m_tWebView.getSettings().setJavaScriptEnabled(true);
        m_tWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

        TEtc.getInstance().SetWebViewMixedContentMode(m_tWebView);

        m_tWebView.getSettings().setSupportMultipleWindows(true);

        // Page script can call HybridApp.setMessage, which is handled by AndroidBridge below.
        m_tWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");

        m_tWebView.SetTWebViewListener(new TWebView.TWebViewListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The flag is cleared before each SetWebView call, so call_ezpay_form is injected
                // at most once per cancellation attempt, even if the page finishes again.
                if (m_bCallPayForm == false) {

                    // Only the pre-release order page triggers the injection; other URLs that
                    // finish loading are ignored.
                    if (url.startsWith(m_serverConfig.getPhoneBillLoadOrderPreRelease())) {
                        m_tWebView.loadUrl(GetCallPayForm());
                        m_bCallPayForm = true;
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that contains "result" and whose last character is "Y" counts as a
                // completed cancellation. For example, a URL ending in "result=Y" is consumed here
                // and shows the success dialog instead of navigating.
                String result = "result";

                if (url.contains(result)) {
                    if (url.substring(url.length() - 1).equals("Y")) {

                        String status = getString(R.string.str_simple_payment_success);
                        ShowDialog(status, false, true);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

        });

        // With no network the error dialog is shown in the web view and no page is requested.
        if (DeviceInfoHelper.isNetworkState(getApplicationContext()) == false) {

            Utils.showWebviewErrorDialog(LoadHandphoneInputActivity.this, m_tWebView, 0);

        } else {
            // closeEzpay=Y and the encrypted phone number go in the query string. This base URL is
            // the same prefix that onPageFinished checks.
            m_tWebView.loadUrl(m_serverConfig.getPhoneBillLoadOrderPreRelease() + "?closeEzpay=Y&mbrsMbph=" + mTmoneyData.getCryptoTelNumber());
        }

    }

    /**
     * dialog 종류 - 1 버튼
     */
    private void ShowDialog(String strMsg, final boolean bFinish, final boolean bSimplePayment) {

        // A simple-payment result clears the stored ez-pay flag and redraws the checkbox before
        // the message appears.
        if (bSimplePayment) {
            mTmoneyData.setIsEzPayYn(false);
            SetCBSimplePayment();
        }

        // The dialog closes the screen after confirmation only when bFinish is true.
        TEtc.getInstance().TmoneyDialogSuccess(LoadHandphoneInputActivity.this, strMsg, getString(R.string.btn_check)).subscribe(
                aBoolean -> {
                    if (bFinish) finish();
                });
    }

    /**
     * Selects what ShowDialog2Btn does when the user confirms: open ID registration, or reload the
     * cancellation web view.
     */
    enum LDIALOG_E_TYPE {
        LDIALOG_E_TYPE_00_ID_REGISTER,
        LDIALOG_E_TYPE_01_SIMPLE_PAYMENT_CLOSE,
    }

    /**
     * Shows a cancel/confirm dialog. The filter drops the cancel result, so the switch runs only
     * on confirm.
     */
    private void ShowDialog2Btn(final LDIALOG_E_TYPE eType, int nMsg) {

        TEtc.getInstance().TmoneyDialog(LoadHandphoneInputActivity.this, getString(nMsg),
                getString(R.string.btn_cancel), getString(R.string.btn_check)).filter(aBoolean -> aBoolean).subscribe(
                aBoolean -> {

                    switch (eType) {

                        case LDIALOG_E_TYPE_00_ID_REGISTER:
                            Intent intent = new Intent(getApplicationContext(), IdRegistActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            break;

                        case LDIALOG_E_TYPE_01_SIMPLE_PAYMENT_CLOSE:
                            // Clearing the flag before SetWebView lets onPageFinished inject
                            // call_ezpay_form again for this new attempt.
                            m_bCallPayForm = false;
                            SetWebView();
                            break;
                    }

                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup sends the user back instead of leaving a half-built screen.
        try {

            super.onCreate(savedInstanceState);
            mTmoneyData = TmoneyData.getInstance(getApplicationContext());
            mMemberData = MemberData.getInstance(getApplicationContext());
            // 주소값
            m_serverConfig = ServerConfig.getInstance(getApplicationContext());
            // 결제 수단
            mPymMnsTypCd = Config.getInstance(getApplicationContext()).getTelecomePymMnsTypCd();

            // 중복 할인 가능한 상태 확인
            isDiscount = checkIsDiscount();
            LogHelper.i(TAG, "isDiscount:" + isDiscount);

            setContentView(R.layout.load_handphone_input_activity);
            mLoadBannerFragment = (LoadBannerFragment) getSupportFragmentManager().
                    findFragmentById(R.id.fragment_load_banner);
            // Runs after setContentView, since the banner fragment is looked up from this layout.
            onLoad();

            tableDiscountTarget = findViewById(R.id.tablerow_discount_target);
            linearDiscountRoot = findViewById(R.id.linear_discount_root);
            mLinearLayout_zero = findViewById(R.id.linear_discount_banner);

            findViewById(R.id.btn_post_popup).setOnClickListener(this);
            findViewById(R.id.btn_post_detail).setOnClickListener(this);
            mLoadFeeImmedDiscount = new LoadFeeImmedDiscount(LoadHandphoneInputActivity.this, this, null);

            // 중복할인 가능 여부에 따른 화면 구성
            if (isDiscount) {
                // The discount variant of the confirm dialog is built with the extra arguments;
                // otherwise the plain constructor is used and every discount view is hidden.
                mLoadConfirmDialog = new LoadConfirmDialog(LoadHandphoneInputActivity.this, true, null); // 충전하기 전 선택창
                linearDiscountRoot.setVisibility(View.VISIBLE);
            } else {
                mLoadConfirmDialog = new LoadConfirmDialog(LoadHandphoneInputActivity.this);
                linearDiscountRoot.setVisibility(View.GONE);
                tableDiscountTarget.setVisibility(View.GONE);
                findViewById(R.id.tv_discount_rate_info).setVisibility(View.GONE);
                mLinearLayout_zero.setVisibility(View.GONE);
            }
            mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
            mLoadConfirmDialog.setCanceledOnTouchOutside(false);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText(R.string.title_load_handphone);
            findViewById(R.id.btn_left).setOnClickListener(this);
            findViewById(R.id.btn_right).setOnClickListener(this);

            // May be null if the layout has no such fragment, in which case isValidation always
            // passes.
            fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);
            tvLoadFeeRate = (TextView) findViewById(R.id.tv_load_fee_rate);
            tvLoadFee = (TextView) findViewById(R.id.tv_load_fee);
            tvPaymentAmount = (TextView) findViewById(R.id.tv_payment_amount);

            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_load).setOnClickListener(this);

            findViewById(R.id.btn_telecom_ezpay_agree_detail).setOnClickListener(this);
            cbTelecomEzPayAgree = findViewById(R.id.cb_telecom_ezpay_agree);
            cbTelecomEzPayAgree.setOnClickListener(this);
            findViewById(R.id.tv_telecom_ezpay_agree).setOnClickListener(this);
            findViewById(R.id.btn_telecom_ezpay_agree_detail).setOnClickListener(this);

            AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
            AppManager.getInstance(this).setFont(tvTitle);

            mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
            mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
            mTmoneyProgressDialog.setCancelable(false);

            // 중복할인 적용
            tvTMileageUseAmount = (TextView) findViewById(R.id.tv_tmileage_use);            // T마일리지 사용 금액
            tvDiscountUseAmount = (TextView) findViewById(R.id.tv_discount_use);            // N제로 사용 금액
            tvRemainLimit = (TextView) findViewById(R.id.tv_discount_reamain_limit);        //T마일리지 사용 후 남은 금액

            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_title_layout), getString(R.string.str_tmileage_use_title));
            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_target_title), getString(R.string.str_tmileage_use_title));
            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_use_title), getString(R.string.str_discount_zero_service));
            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_my_limit), getString(R.string.str_discount_my_limit));
            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_reamin_limit_title), getString(R.string.str_discount_remain_limit));
            TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tv_discount_rate_info), getString(R.string.str_discount_max_rate, mTmoneyData.getDiscountRate() + "%"));

            // Called last so every view that reloadAmountFee and notifyLoadAmount write to already
            // exists when the response arrives.
            getFeeInfo();
        } catch (Exception e) {
            onBackPressed();
        }
    }

    /**
     * Starts the banner timer only when a fragment exists and requestNonDiscountBanner returns
     * false.
     */
    private void onLoad() {
        if (null != mLoadBannerFragment && !mLoadBannerFragment.requestNonDiscountBanner()) {
            mLoadBannerFragment.startTimer();
        }
    }

    /**
     * Delegates to the amount fragment's checkAmount; with no fragment the amount is accepted.
     */
    private boolean isValidation() {
        if (fragmentLoadChoiceAmount != null)
            return fragmentLoadChoiceAmount.checkAmount();

        return true;
    }

    /**
     * Stores the fee rate, saves it in TmoneyData under the FEE_PHONEBILL setup code, and fills
     * the rate label. For example, fee "2.5" replaces "%s" with "2.5%".
     */
    private void reloadAmountFee(String fee) {
        feeString = fee;
        mTmoneyData.setSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_PHONEBILL.getCode(), fee);
        tvLoadFeeRate.setText(getString(R.string.load_fee_discount).replaceAll("%s", feeString + "%"));

        // Recomputes right away, so an amount chosen before the fee arrived gets its fee now.
        notifyLoadAmount();

        // In discount mode the mileage balance is fetched next. onReceivedPointResult then
        // recomputes again with that limit.
        if (isDiscount)
            requestPoint();
    }

    // 중복 할인이 현재 막아 둔 상태로 false로 리턴
    private boolean checkIsDiscount() {
        // Returns false, so every isDiscount branch in this class takes its non-discount path.
        return false;
    }


    /**
     * Recomputes fee and payable total from mAmount and feeString and writes them to the labels.
     * An empty or null feeString shows a toast and closes the screen instead.
     */
    private void notifyLoadAmount() {
        if (!TextUtils.isEmpty(feeString)) {
            mFee = Utils.getRoundValue(mAmount, StringHelper.null2FloatZero(feeString));

            tvLoadFee.setText(MoneyHelper.getPlusKor(mFee));
            tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFee));
            // 중복할인 적용
            if (isDiscount) {
                // 충전 금액, userMileage, fee 에 따라서 사용가능한 최대금액 계산
                tMileageUse = mTmoneyData.getMileageDiscountAmount(mAmount, myMileageLimit, mFee);
                tvTMileageUseAmount.setText(MoneyHelper.getMinusKor(tMileageUse));
                // Mileage is taken off the total. For example, amount 10000, fee 250 and mileage
                // use 100 give 10150, and the remaining limit shows myMileageLimit minus 100.
                totalAmount = (mAmount + mFee) - tMileageUse;
                tvRemainLimit.setText(MoneyHelper.getKor(myMileageLimit - tMileageUse) + getString(R.string.p));
                tvDiscountUseAmount.setText(MoneyHelper.getKor(tMileageUse) + getString(R.string.p));
                tvPaymentAmount.setText(MoneyHelper.getKor(totalAmount));
            } else {
                // Without discount, the mileage labels show zero and the total is simply amount
                // plus fee, e.g. 10000 + 250 = 10250.
                tvTMileageUseAmount.setText("0");
                tvRemainLimit.setText("0");
                tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFee));
            }
        } else {
            TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fail_fee_info));
            finish();
        }
    }

    /**
     * Called by the amount fragment whenever the user picks an amount.
     */
    @Override
    public void onLoadAmountSelected(int amount) {
        mAmount = amount;

        notifyLoadAmount();
    }

    @Override
    public void onLoadConfirmClick(View v) {
        if (mLoadConfirmDialog != null)
            mLoadConfirmDialog.dismiss();

        // Only the confirm-load button starts the load; any other button just closes the dialog.
        if (v.getId() == R.id.btn_confirm_load) {
            load();
        }
    }

    /**
     * The PHONEBILL code goes through the payment API in this screen. Any other code hands amount,
     * fee, mileage figures and the ez-pay choice to LoadHandphoneActivity.
     */
    private void load() {
        if (TextUtils.equals(mPymMnsTypCd, CodeConstants.EPAYMENT_TYPE.PHONEBILL.getType())) {
            callPaymentAPI();
        } else {
            Intent i = new Intent(getApplicationContext(), LoadHandphoneActivity.class);
            // tMileageUse is only set in the discount branch of notifyLoadAmount, so without
            // discount finalFee equals mFee.
            finalFee = mFee - tMileageUse;
            i.putExtra("amount", mAmount);
            i.putExtra("fee", finalFee);
            i.putExtra("point_fee_use", true);
            i.putExtra("limit", myMileageLimit);
            i.putExtra("rate", mTmoneyData.getDiscountRate());
            i.putExtra("use_mileage", tMileageUse);
            i.putExtra("fee_info", feeString);
            // Ez-pay is requested if it is already registered or the user ticked the agreement
            // box.
            i.putExtra("ez_pay_yn", mTmoneyData.isEzPayYn() || cbTelecomEzPayAgree.isChecked());
            startActivity(i);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    }

    private void callPaymentAPI() {
        PRCG0008Instance instance = new PRCG0008Instance(getApplicationContext(), connectionListener);
        // Sends the payment-method code, total (amount plus fee, with no mileage deduction),
        // amount and fee, in that order.
        instance.execute(mPymMnsTypCd, mAmount + mFee, mAmount, mFee);
    }

    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO obj) {
            PRCG0008ResponseDTO.Response resObj = ((PRCG0008ResponseDTO) obj).getResponse();
            // A response missing either the payment URL or the charge trade number is treated as a
            // server failure and goes to onConnectionError with null api and code.
            if (TextUtils.isEmpty(resObj.getPymUrl()) || TextUtils.isEmpty(resObj.getChgTrdNo()))
                onConnectionError(null, null, getString(R.string.msg_err_network_server_failure));
            else {
                Intent intent = new Intent(LoadHandphoneInputActivity.this, LoadTossPaycoActivity.class);
                intent.putExtra("EtcBridgeUrl", resObj.getPymUrl());
                // getParams also stores mChgTrdNo, which loadPhonebill needs after the payment
                // activity returns.
                intent.putExtra("EtcBridgeParam", getParams(resObj));
                intent.putExtra("EtcPaymentType", mPaymentType.getCode());

                startActivity(intent);
            }
        }

        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String strErrCode, String strErrMessage) {
            TEtc.getInstance().TmoneyDialogSuccess(LoadHandphoneInputActivity.this, strErrMessage, getString(R.string.btn_check)).subscribe(
                    aBoolean -> {
                    });
        }
    };

    /**
     * Builds the form parameters for the payment page from the pipe-separated addPymInf. Fields 0
     * to 5 map to cpId, serviceId, cpReqDh, itemCode, reqAmount and cpTxnNo, so at least six
     * fields are needed or indexing throws. The token becomes cpUserId and mFee is sent as fee.
     */
    final String getParams(PRCG0008ResponseDTO.Response resObj) {
        String[] infoMap = resObj.getAddPymInf().split("\\|");

        mChgTrdNo = resObj.getChgTrdNo();

        String params = "cpId=" + infoMap[0] + "&cpTxnNo=" + infoMap[5] + "&serviceId=" + infoMap[1] + "&cpReqDh="
                + infoMap[2] + "&cpUserId=" + resObj.getPymTkn() + "&itemCode=" + infoMap[3]
                + "&itemName=모바일교통카드&reqAmount=" + infoMap[4] + "&fee=" + mFee
                + "&returnUrl=https://mobile.fenlera.com";
        return params;
    }

    /**
     * Shows the progress dialog and asks the server for fee rates of the phone-bill payment group.
     * Success picks the method code and fee; any failure shows the message and leaves the screen.
     */
    private void getFeeInfo() {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.show();
        TRDR0016Instance instance = new TRDR0016Instance(this, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionSuccess(String ts_cmd, ResponseDTO dto) {

                if (null != mTmoneyProgressDialog)
                    mTmoneyProgressDialog.dismiss();

                TRDR0016ResponseDTO phoneFeeInfo = (TRDR0016ResponseDTO) dto;

                try {
                    // Calling size() throws if the response or its phonebill list is null, which
                    // routes to the fee error dialog.
                    phoneFeeInfo.getResponse().getPhonebill().size();
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.getStackTraceString(e));
                    getFeeInfoError(getString(R.string.load_handphone_inq_fee_error));
                    return;
                }

                // If any entry is PHONEBILL, that code replaces the value read from Config.
                for (TRDR0016ResponseDTO.TRDR0016List each :
                        phoneFeeInfo.getResponse().getPhonebill()) {

                    if (TextUtils.equals(each.getPymMnsTypCd(), CodeConstants.EPAYMENT_TYPE.PHONEBILL.getType())) {
                        mPymMnsTypCd = CodeConstants.EPAYMENT_TYPE.PHONEBILL.getType();
                        break;
                    }
                }

                // Uses the fee of the first entry whose code matches the chosen method. If none
                // matches, falls through to the error below.
                for (TRDR0016ResponseDTO.TRDR0016List each :
                        phoneFeeInfo.getResponse().getPhonebill()) {

                    if (TextUtils.equals(mPymMnsTypCd, each.getPymMnsTypCd())) {
                        reloadAmountFee(each.getFee());
                        return;
                    }
                }

                getFeeInfoError(getString(R.string.load_handphone_inq_fee_error));
            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String code, String msg) {
                getFeeInfoError(msg);
            }
        });
        instance.execute(CodeConstants.EPAYMENT_TYPE.PHONEBILL.getPymMnsGrpCd());
    }

    /**
     * Starts LoadActivity after a successful payment. payTxnNo is read from the returned URI and
     * joined with mChgTrdNo; for example "A1" and "C9" give PYM_INF "A1|C9".
     */
    private void loadPhonebill(final String retData) {

        Intent intent = new Intent(getApplication(), LoadActivity.class);
        String pymMnsTxnNo = Uri.parse(retData).getQueryParameter("payTxnNo");
        intent.setAction(mPaymentType.getAction());
        String pymInf = String.format("%s|%s", pymMnsTxnNo, mChgTrdNo);
        intent.putExtra("PAY_METHOD", mPymMnsTypCd);
        intent.putExtra("AMOUNT", mAmount);
        intent.putExtra("FEE", mFee);
        intent.putExtra("PYM_INF", pymInf);
        intent.putExtra("PAYMENT_TYPE", mPaymentType.getCode());
        // This path never applies mileage, so the discount sent is always 0.
        intent.putExtra("DISCOUNT_MILEAGE", 0);
        startActivity(intent);
    }

    // 중복할인 적용
    private void requestPoint() {
        // The progress dialog stays up until onReceivedPointResult or onReceivedPointError
        // dismisses it.
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.show();

        mLoadFeeImmedDiscount.requestPoint();
    }

    /**
     * Closes the progress dialog, shows the message, and leaves the screen once it is confirmed.
     */
    private void getFeeInfoError(String msg) {
        if (null != mTmoneyProgressDialog)
            mTmoneyProgressDialog.dismiss();

        TEtc.getInstance().TmoneyDialogSuccess(LoadHandphoneInputActivity.this, msg, getString(R.string.btn_check)).subscribe(aBoolean -> onBackPressed());
    }

    /**
     * The dialog is shown before setAmount fills it. The discount overload also receives the
     * mileage use and the reduced total.
     */
    private void showLoadConfirmDialog() {
        mLoadConfirmDialog.show();

        // 중복할인이면 충전 확인창에 마일리지 할인 금액 표시
        if (isDiscount)
            mLoadConfirmDialog.setAmount(mAmount, mFee, tMileageUse, totalAmount);
        else
            mLoadConfirmDialog.setAmount(mAmount, mFee, mAmount + mFee);
    }

    /**
     * Unregisters auto-load before a phone-bill load. Success goes on to the confirm dialog;
     * failure shows the server message and stays on this screen.
     */
    private void unRegi() {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.show();

        PrepaidLoadSettingInstance instance = new PrepaidLoadSettingInstance(getApplicationContext());

        instance.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {

            @Override
            public void onPrepaidLoadSettingSuccess(String gubun) {

                mTmoneyProgressDialog.dismiss();
                showLoadConfirmDialog();
            }

            @Override
            public void onPrepaidLoadSettingFail(String gubun, String code, String message) {

                mTmoneyProgressDialog.dismiss();

                ShowDialog(message, false, false);
            }
        });

        instance.unRegiAutoLoad();
    }

    /**
     * Shown when a prepaid card is registered; unRegi runs only if the user confirms the change.
     */
    private void showPaymentMethodChangeDialog() {
        TEtc.getInstance().TmoneyDialog(LoadHandphoneInputActivity.this, getString(R.string.load_msg_payment_method_change),
                getString(R.string.btn_cancel), getString(R.string.btn_change)).filter(aBoolean -> aBoolean).subscribe(
                aBoolean -> unRegi());
    }

    /**
     * SimplePayment web view close
     */
    private void webViewDestroy() {

        // Nulls the field after teardown so a second finish call does nothing.
        if (m_tWebView != null) {
            TEtc.getInstance().finishWebview(LoadHandphoneInputActivity.this, m_tWebView);
            m_tWebView = null;
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including onBackPressed, also tears down the web view.
        super.finish();
        webViewDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the discount popup so it does not stay over the screen while it is paused.
        if (PostPopMenu.isShowing()) {
            PostPopMenu.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-syncs the checkbox with the stored ez-pay flag, which may have changed while another
        // screen was open.
        SetCBSimplePayment();

        // A stored result is consumed once. SUCCESS starts the load with mRetData, FAIL shows the
        // resultMessage parameter, and the reset below stops a later resume from repeating it.
        if (mResultState == LoadTossPaycoInputActivity.LoadResult.SUCCESS) {
            loadPhonebill(mRetData);
        } else if (mResultState == LoadTossPaycoInputActivity.LoadResult.FAIL) {
            ShowDialog(Uri.parse(mRetData).getQueryParameter("resultMessage"), false, false);
        }

        mResultState = LoadTossPaycoInputActivity.LoadResult.NONE;
    }

    @Override
    public void onReceivedPointResult(PointResult pointResult) {
        if (null != mTmoneyProgressDialog)
            mTmoneyProgressDialog.dismiss();

        // The limit is read from mLoadFeeImmedDiscount rather than from pointResult, then the
        // totals are recomputed with it.
        myMileageLimit = mLoadFeeImmedDiscount.getMileageLimit();
        notifyLoadAmount();
    }

    @Override
    public void onReceivedPointError(String pointCode, String msg, String orderCode) {

        LogHelper.d(TAG, "onReceivedPointError [" + pointCode + "][" + msg + "]");

        if (null != mTmoneyProgressDialog)
            mTmoneyProgressDialog.dismiss();

        // A failed point lookup leaves the screen after the message is confirmed.
        TEtc.getInstance().TmoneyDialogSuccess(LoadHandphoneInputActivity.this, msg, getString(R.string.btn_check)).subscribe(aBoolean -> onBackPressed());
    }

    /**
     * Goes through finish, so the web view is torn down, then plays the backward animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onClick(View v) {

        // Any click is dropped whenever KeyboardHelper.isClickOneTime returns false.
        if (!KeyboardHelper.isClickOneTime()) return;

        int id = v.getId();
        if (id == R.id.btn_post_popup) {

            // The popup button toggles: it closes an open popup, otherwise shows it with the
            // monthly discount amount and rate.
            if (PostPopMenu.isShowing(v.getId())) {
                PostPopMenu.close(v.getId());

            } else {
                PostPopMenu.show(LoadHandphoneInputActivity.this, LoadHandphoneInputActivity.this, v, mTmoneyData.getMonthDiscountAmount(),
                        mTmoneyData.getDiscountRate());
            }
        } else if (id == R.id.btn_post_detail) {
            Intent intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
            intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT);
            startActivity(intent);
        } else if (id == R.id.btn_close) {
            if (PostPopMenu.isShowing()) PostPopMenu.close();
        } else if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right) {
            ShowDialog(getString(R.string.load_msg_handphone_input_detail_2), false, false);
        } else if (id == R.id.cb_telecom_ezpay_agree || id == R.id.tv_telecom_ezpay_agree) {

            // When ez-pay is already registered, the box is forced back to checked and the user is
            // asked whether to cancel it. Cancelling goes through the web view.
            if (mTmoneyData.isEzPayYn()) {

                cbTelecomEzPayAgree.setChecked(true);

                ShowDialog2Btn(LDIALOG_E_TYPE.LDIALOG_E_TYPE_01_SIMPLE_PAYMENT_CLOSE, R.string.str_simple_payment_question);

            } else {
                // Tapping the checkbox itself has already toggled it, so its state is kept.
                // Tapping the label text flips it by hand.
                cbTelecomEzPayAgree.setChecked(v.getId() == R.id.cb_telecom_ezpay_agree ? cbTelecomEzPayAgree.isChecked() : !cbTelecomEzPayAgree.isChecked());
            }
        } else if (id == R.id.btn_telecom_ezpay_agree_detail) {
            Intent i = new Intent(getApplicationContext(), LoadTermsDetailActivity.class);
            i.putExtra("TermsDetailIndex", LoadTermsDetailActivity.TERMS_INDEX_EZPAY);
            startActivity(i);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        } else if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_load) {
            if (isValidation()) {
                // A registered prepaid card needs the method-change step (unRegi) before the
                // confirm dialog.
                if (mTmoneyData.isPrepaidTmoneyCardRegist())
                    showPaymentMethodChangeDialog();
                else
                    showLoadConfirmDialog();
            }
        }
    }

    /**
     * Makes the checkbox mirror the stored ez-pay flag: the agree-style background and checked
     * when registered, the plain style and unchecked otherwise.
     */
    public void SetCBSimplePayment() {
        final int btnId = (mTmoneyData.isEzPayYn()) ? R.drawable.common_btn_checkbox_selector_agree : R.drawable.common_btn_checkbox_selector;

        cbTelecomEzPayAgree.setBackgroundResource(btnId);
        cbTelecomEzPayAgree.setChecked(mTmoneyData.isEzPayYn());
    }

    // 웹에서 전달된 결과가 "true"이면 간편결제 해지 완료 안내
    public class AndroidBridge {

        @JavascriptInterface
        public void setMessage(final String arg) { // must be final

            // Bridge calls do not arrive on the main thread. Posting an empty message to a
            // main-looper handler runs the dialog code below on the UI thread.
            Handler handler = new Handler(Looper.getMainLooper()) {

                @Override
                public void dispatchMessage(Message msg) {

                    super.dispatchMessage(msg);

                    try {

                        LogHelper.d(TAG, "AndroidBridge " + arg);

                        // Only the exact string "true" counts as a completed cancellation; any
                        // other value is only logged.
                        if ("true".equals(arg)) {

                            String status = getString(R.string.str_simple_payment_success);
                            ShowDialog(status, false, true);
                        }

                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }
                }
            };

            // The message content is not used; sending it just triggers dispatchMessage on the
            // main thread.
            handler.sendEmptyMessage(0);
        }

    }

}
