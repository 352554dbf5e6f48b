/*
 * Refunds the remaining pay balance through either the ACCOUNT or the TMILEAGE method, driven by a
 * chain of server calls. On creation, MPZC1432 reads the balance and closes the screen if it is
 * zero. Otherwise MPZC1097 fills a spinner with refund accounts, then MPZC1059 supplies the fee
 * data that setUI shows. The radio group sets eChargeDiv, and getFee and getRefundAmount derive
 * the shown and sent amounts from it, from the 1059 response, and from amt, commission and allAmt.
 * The refund button asks for confirmation, then sends MPZC1060 with a registered account, a bank
 * code plus a typed number, or only the amount, and finishes on success.
 */
package com.garsato.svc.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayConstants.EREFUND_TYPE_CD;
import com.garsato.dialog.PayGridViewBottomDialog;
import com.garsato.dialog.PayGridViewBottomDialog.VIEW_TYPE;
import com.garsato.dialog.PayGridViewBottomDialogItem;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1059Response;
import com.garsato.sslio.dto.response.PayMPZC1097Response;
import com.garsato.sslio.dto.response.PayMPZC1432Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1059Instance;
import com.garsato.sslio.instance.PayMPZC1060Instance;
import com.garsato.sslio.instance.PayMPZC1097Instance;
import com.garsato.sslio.instance.PayMPZC1432Instance;
import com.garsato.utils.PayUICommonUtil;
import com.garsato.view.PaySpinnerAdapter;
import com.garsato.view.PaySpinnerItem;

import java.util.ArrayList;
import java.util.List;

//환불
public class PayRefundActivity extends PayBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = PayRefundActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Read by initView for the service code and the starting balance, so onCreate must assign it
     * before initView runs.
     */
    private PayData mPayData = null;
    /**
     * Supplies the target label in setUI and decides in initView whether the auto-charge notice is
     * hidden.
     */
    private PayConstants.ESVR_DVS_CD mSVR_DVS_CD;
    private Spinner accountSpinner;
    private String accountNum;

    /**
     * acntSno is non-empty only while a registered account row is selected, and bnkCode comes from
     * the bank dialog. amt holds the balance as plain digits because setUI parses it with
     * Integer.valueOf.
     */
    private String mImgUrl, acntSno, bnkCode, amt;

    private TextView mTvTarget, mTvRemainPayment;
    private TextView mTvAllBalance;
    private TextView mTvTmoneyBalance;
    private TextView mTvCommission;
    /**
     * Set by setUI only when the 1059 response carries cmrtAmt; allAmt is amt minus that fee, so
     * 10000 and 500 give "9500".
     */
    private String commission, allAmt;
    private ImageView mImgLogo;
    private LinearLayout auto_charge_cancle_txt;

    private RadioGroup mRadioGroup;
    private RadioButton mRadioAccount, mRadioMileage;

    private LinearLayout mLayoutAccount;
    private TextView mTvAccount;
    private EditText mEdtAccount;

    private Button mBtnRefund;

    /**
     * Stays NONE until a radio button is checked; refund() stops while it is NONE, and getFee and
     * getRefundAmount both branch on it.
     */
    private EREFUND_TYPE_CD eChargeDiv = EREFUND_TYPE_CD.NONE;
    /**
     * Cached results of getRefundAmount and getFee. The confirm dialog shows refundAmt, so both
     * are recomputed whenever eChargeDiv changes or setUI runs.
     */
    private String refundAmt, refundCommission;

    private LinearLayout mLinearCommision, mLinearResult;
    private TextView mTvCommision, mTvResult;

    private PayMPZC1059Response m1059Response = null;
    private PayMPZC1097Response m1097Response = null;

    PayGridViewBottomDialog.PayMethodGridViewBottomDialogListener bottomDialogListener = new PayGridViewBottomDialog.PayMethodGridViewBottomDialogListener() {
        @Override
        public void onShow() {
        }

        @Override
        public void onClickItem(PayGridViewBottomDialogItem item) {
            // Only ACCOUNT items are handled; the code saved here is what request1060 later sends
            // with the typed account number.
            if (item != null && item.getViewType() == VIEW_TYPE.ACCOUNT) {
                bnkCode = item.getCode();
                mTvAccount.setText(item.getName());
                mTvAccount.setTextColor(mContext.getResources().getColor(R.color.color_4a4a4a));
                mImgUrl = item.getImgUrl();
                if (!TextUtils.isEmpty(mImgUrl)) {
                    // The logo is loaded only when a URL exists, but it is made visible either
                    // way.
                    Glide.with(mContext).load(mImgUrl).into(mImgLogo);
                }
                mImgLogo.setVisibility(View.VISIBLE);
                // Showing the input lets the TextWatcher control the refund button from this point
                // on.
                mEdtAccount.setVisibility(View.VISIBLE);
            }
        }
    };

    private PaySpinnerAdapter adapterSpinner;
    /**
     * One row per registered account from MPZC1097, followed by a final row without acntSno that
     * stands for entering another account.
     */
    private List<PaySpinnerItem> refundAccountList = new ArrayList<>();

    private String getAmount(Object o) {
        // Strips grouping commas, parses as a double and reformats, so "1,234" becomes 1234.0
        // before formatting. A null becomes the text "null" and, like any other non-numeric text,
        // makes parseDouble throw NumberFormatException.
        return PayUICommonUtil.decimalFormat.format(Double.parseDouble(getAmountDelComma(o)));
    }

    private String getAmountDelComma(Object o) {
        return String.valueOf(o).replaceAll(",", "");
    }

    // 수수료
    private String getFee() {
        // Mileage has no fee. For the account method the 1059 commission applies only when
        // metaAcntRyLimitCnt is empty or "0"; any other count, such as "3", gives "0". Without a
        // 1059 response, or under NONE, the fee is "0".
        if (eChargeDiv == PayConstants.EREFUND_TYPE_CD.TMILEAGE) {
            return "0";
        } else if (eChargeDiv == PayConstants.EREFUND_TYPE_CD.ACCOUNT && m1059Response != null) {
            String string = m1059Response.resbody.metaAcntRyLimitCnt;
            if (TextUtils.isEmpty(string)) {
                return commission;
            } else {
                if (TextUtils.equals(string, "0")) {
                    return commission;
                } else {
                    return "0";
                }
            }
        } else {
            return "0";
        }
    }

    // 환불금액
    private String getRefundAmount() {
        // Mirrors getFee. The account method pays allAmt when the count is empty or "0" and the
        // whole amt otherwise: with amt "10000" and commission "500" that is "9500" versus
        // "10000". Mileage and NONE always get amt.
        if (eChargeDiv == PayConstants.EREFUND_TYPE_CD.TMILEAGE) {
            return amt;
        } else if (eChargeDiv == PayConstants.EREFUND_TYPE_CD.ACCOUNT && m1059Response != null) {
            String string = m1059Response.resbody.metaAcntRyLimitCnt;
            if (TextUtils.isEmpty(string)) {
                return allAmt;
            } else {
                if (TextUtils.equals(string, "0")) {
                    return allAmt;
                } else {
                    return amt;
                }
            }
        } else {
            return amt;
        }
    }

    /**
     * Binds views and listeners; the callbacks of the request chain started in onCreate write into
     * the views assigned here.
     */
    private void initView() {
        setContentView(R.layout.pay_refund_activity);
        setTitleView(getString(R.string.pay_refund_info_title2), true, false);

        mSVR_DVS_CD = PayConstants.getSvrDvsCD(mPayData.getSvrDvsCd());
        // Starting balance; request1432 replaces it when the server reports a nonzero balance.
        amt = mPayData.getMasterCardBalance();

        mTvTarget = findViewById(R.id.refund_info_target);
        mTvRemainPayment = findViewById(R.id.refund_info_remain_payment);

        accountSpinner = findViewById(R.id.refund_account_spinner);
        // Every selection goes through setRefundData, which switches between a registered account
        // and manual entry.
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                int selectPosition = position;
                setRefundData(selectPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mTvAllBalance = findViewById(R.id.tv_refund_all_balance);
        mTvAllBalance.setText(getString(R.string.pay_custom_won, getAmount(amt)));
        mTvTmoneyBalance = findViewById(R.id.tv_refund_garsato_balance);
        mTvCommission = findViewById(R.id.tv_refund_commission);
        // The fee shows zero until setUI or the radio handler computes it.
        mTvCommission.setText(String.format(getString(R.string.pay_minus_custom_won), "0"));

        mRadioGroup = findViewById(R.id.refund_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioAccount = findViewById(R.id.radio_account);
        mRadioAccount.setText(Html.fromHtml(getResources().getString(R.string.pay_refund_info_account)));
        mRadioMileage = findViewById(R.id.radio_mileage);
        mRadioMileage.setText(Html.fromHtml(getResources().getString(R.string.pay_refund_info_mileage)));

        mLayoutAccount = findViewById(R.id.layout_refund_account);
        mLayoutAccount.setOnClickListener(this);
        mTvAccount = findViewById(R.id.tv_refund_account);
        mImgLogo = findViewById(R.id.img_refund_logo);
        mEdtAccount = findViewById(R.id.account_input);
        mEdtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing decides the button only while the number field is shown; while it is
                // hidden, setRefundData and the radio handler set the button instead.
                if (mEdtAccount.getVisibility() == View.VISIBLE) {
                    if (editable.length() > 0) {
                        mBtnRefund.setEnabled(true);
                    } else {
                        mBtnRefund.setEnabled(false);
                    }
                }
            }
        });

        mBtnRefund = findViewById(R.id.btn_refund_info);
        mBtnRefund.setOnClickListener(this);

        auto_charge_cancle_txt = findViewById(R.id.auto_charge_cancle_txt);
        if (mSVR_DVS_CD == PayConstants.ESVR_DVS_CD.ANOTHER_COUNTRY) {
            auto_charge_cancle_txt.setVisibility(View.GONE);
        }

        mLinearCommision = findViewById(R.id.ll_refund_info_target_commision);
        mLinearResult = findViewById(R.id.ll_refund_info_target_result);
        mTvCommision = findViewById(R.id.refund_info_remain_payment_commision);
        mTvResult = findViewById(R.id.refund_info_remain_payment_result);

        mTvTmoneyBalance.setText(getString(R.string.pay_custom_won, getAmount(amt)));
    }

    private void refund() {
        if (eChargeDiv == EREFUND_TYPE_CD.NONE) {  //수단 선택 해주세요.
            showPayDialog(getString(R.string.pay_refund_no_select_msg));
            return;
        }

        // The confirm text is the cached refundAmt plus a suffix for the chosen method. The first
        // callback is empty, and only the second starts loading and sends MPZC1060.
        showPayDialog(getAmount(refundAmt) + getString(
                eChargeDiv == EREFUND_TYPE_CD.ACCOUNT ? R.string.pay_refund_dialog_acnt_text
                        : R.string.pay_refund_dialog_mileage_text), v -> {
        }, v -> {
            showPayLoading();
            request1060();
        }, getString(R.string.pay_btn_cancel), getString(R.string.pay_refund_info_btn2), false);
    }

    //잔액환불 조회
    private void request1059() {
        // Called only from request1097's success, after amt holds the server balance; the loading
        // shown there is hidden here on either outcome.
        new PayMPZC1059Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                m1059Response = (PayMPZC1059Response) responseDTO;

                // setUI derives commission and allAmt from this response before any amount is
                // shown.
                setUI();

                hidePayLoading();
            }

            @Override
            public void onPayAPIError(String code, String errorCode, String errorMsg) {
                // The response is cleared on error. While it is unset, getFee and
                // getRefundAmount return the fee-free values for the account method.
                m1059Response = null;
                hidePayLoading();
                showPayDialog(errorMsg);
            }
        }).execute(amt);
    }

    //잔액환불(P) 요청
    private void request1060() {
        PayMPZC1060Instance instance = new PayMPZC1060Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();

                String message = getString(R.string.pay_refund_dialog_mileage_text2);
                if (eChargeDiv == EREFUND_TYPE_CD.ACCOUNT) {
                    message = getString(R.string.pay_refund_dialog_acnt_text2);
                }
                // Confirming the success dialog shows loading and closes the screen.
                showPayDialog(message, v -> {
                    showPayLoading();
                    finish();
                }, getString(R.string.pay_btn_ok), false);
            }

            @Override
            public void onPayAPIError(String code, String errorCode, String errorMsg) {
                hidePayLoading();
                showPayDialog(errorMsg);
            }
        });
        // The account method sends getRefundAmount, so the fee is already deducted, together with
        // the bank code, the typed number and acntSno. Other methods send only amt and the type.
        if (eChargeDiv == EREFUND_TYPE_CD.ACCOUNT) {
            instance.execute(getRefundAmount(), eChargeDiv, bnkCode, mEdtAccount.getText().toString(), acntSno);
        } else {
            instance.execute(amt, eChargeDiv);
        }
    }

    //환불은행조회
    private void request1097() {
        // The loading indicator stays up through request1059 and is hidden in its callbacks, or
        // here on error.
        showPayLoading();

        new PayMPZC1097Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                m1097Response = (PayMPZC1097Response) responseDTO;

                // Clearing first keeps a repeated call from duplicating rows.
                refundAccountList.clear();
                for (PayMPZC1097Response.loopLst1Info item : m1097Response.resbody.loopLst1) {
                    PaySpinnerItem data = new PaySpinnerItem();
                    data.cmrt = null;
                    data.code = item.bnkCd;
                    data.name = item.bnkNm;
                    data.number = item.acntNo;
                    data.acntSno = item.acntSno;
                    data.acntNm = item.acntNm;
                    data.prmrAcntYn = item.prmrAcntYn;
                    data.ooaNm = item.ooaNm;
                    data.gbn = "01";
                    data.imgUrl = item.imgUrl;
                    refundAccountList.add(data);
                }

                // Final row with a null code and no acntSno; setRefundData treats it as manual
                // entry and shows the bank picker.
                PaySpinnerItem data = new PaySpinnerItem();
                data.code = null;
                data.name = getString(R.string.pay_refund_input_tmoney);
                refundAccountList.add(data);

                adapterSpinner = new PaySpinnerAdapter(mContext, refundAccountList);
                accountSpinner.setAdapter(adapterSpinner);

                // Fee data is requested only after the account list is in place, so setUI never
                // runs before the spinner is filled.
                request1059();
            }

            @Override
            public void onPayAPIError(String code, String errorCode, String errorMsg) {
                hidePayLoading();
                showPayDialog(errorMsg);
            }
        }).execute("N");
    }

    /**
     * Start of the chain: reads the current server balance before anything else is requested.
     */
    private void request1432() {
        showPayLoading();
        new PayMPZC1432Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC1432Response response = (PayMPZC1432Response) responseDTO;
                // A missing or non-integer balance stays 0 and is handled like an empty balance.
                int balance = 0;
                try {
                    balance = Integer.parseInt(response.resbody.balance);
                } catch (Exception e) {
                }

                // With nothing to refund, the screen closes once the message is confirmed.
                if (balance == 0) {
                    hidePayLoading();
                    showPayDialog(R.string.pay_refund_error_msg, v -> {
                        finish();
                    }, R.string.pay_btn_ok, false);
                } else {
                    // The server value replaces the PayData balance for every later calculation
                    // and request.
                    amt = response.resbody.balance;
                    //환불은행조회 요청
                    request1097();
                }
            }

            @Override
            public void onPayAPIError(String code, String errorCode, String errorMsg) {
                hidePayLoading();
                showPayDialog(errorMsg);
            }
        }).execute();
    }

    /**
     * A registered row (non-empty acntSno) hides the manual layout and enables refund at once. The
     * manual row resets the bank name, logo, typed number, accountNum and acntSno, and disables
     * the button until a bank and a number are given. An out-of-range position is caught and
     * logged.
     */
    private void setRefundData(int position) {
        try {
            PaySpinnerItem data = refundAccountList.get(position);
            if (!TextUtils.isEmpty(data.acntSno)) {
                mLayoutAccount.setVisibility(View.GONE);
                accountNum = data.number;
                acntSno = data.acntSno;
                mEdtAccount.setVisibility(View.GONE);
                mBtnRefund.setEnabled(true);
            } else {
                mLayoutAccount.setVisibility(View.VISIBLE);
                mImgLogo.setVisibility(View.GONE);
                mTvAccount.setText(mContext.getString(R.string.pay_refund_info_hint2));
                mTvAccount.setTextColor(getResources().getColor(R.color.color_808080));
                mEdtAccount.setText("");
                mEdtAccount.setVisibility(View.GONE);
                accountNum = "";
                acntSno = "";
                mBtnRefund.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects m1059Response to be set, as it is when request1059 succeeds.
     */
    private void setUI() {
        mTvTarget.setText(mSVR_DVS_CD.getName());

        if (!TextUtils.isEmpty(m1059Response.resbody.cmrtAmt)) {
            commission = m1059Response.resbody.cmrtAmt;
            // Both strings are parsed as integers, so amt "10000" and cmrtAmt "500" give "9500";
            // text that is not an integer, such as "1,000", throws.
            allAmt = String.valueOf(Integer.valueOf(amt) - Integer.valueOf(commission));
        }

        // Under NONE the fee is fixed at "0" and the amount is amt; under TMILEAGE or ACCOUNT both
        // come from the getters.
        if (eChargeDiv == EREFUND_TYPE_CD.TMILEAGE || TextUtils.isEmpty(m1059Response.resbody.cmrtAmt)) {
            refundAmt = getRefundAmount();
            refundCommission = getFee();
        } else if (eChargeDiv == EREFUND_TYPE_CD.ACCOUNT) {
            refundAmt = getRefundAmount();
            refundCommission = getFee();
        } else {
            refundAmt = getRefundAmount();
            refundCommission = "0";
        }

        mTvCommission.setText(
                getString(R.string.pay_minus_custom_won, getAmount(refundCommission))
        );
        mTvAllBalance.setText(getString(R.string.pay_custom_won, getAmount(refundAmt)));
        mTvRemainPayment.setText(getString(R.string.pay_custom_won, getAmount(amt)));

        // A zero refund disables the button; the check compares strings, so only the exact text
        // "0" matches.
        if (TextUtils.equals(refundAmt, "0")) {
            mBtnRefund.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and mPayData must be set before request1432 and initView, which read them.
        mContext = this;
        mPayData = PayData.getInstance(this);

        // The chain starts here, and its callbacks touch views that initView assigns on the next
        // step.
        request1432();

        initView();

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(mEdtAccount);
    }

    @Override
    public void finish() {
        // Only delegates to the base implementation.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are only logged here.
        LogHelper.d(TAG, "### onActivityResult : " + resultCode + ", " + requestCode);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Switching to the account method sets the button from the current spinner selection and
        // typed number, and leaves the bank choice for another account as it was.
        if (checkedId == R.id.radio_account) {
            accountSpinner.setVisibility(View.VISIBLE);
            // acntSno is non-empty only for a registered row, so either that selection or a
            // visible, non-empty number field enables refund.
            mBtnRefund.setEnabled(!TextUtils.isEmpty(acntSno)
                    || (mEdtAccount.getVisibility() == View.VISIBLE && mEdtAccount.length() > 0));
            mLayoutAccount.setVisibility(TextUtils.isEmpty(acntSno) ? View.VISIBLE : View.GONE);
            mRadioMileage.setTextColor(ContextCompat.getColor(mContext, R.color.color_4a4a4a));
            mRadioAccount.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));

            // eChargeDiv must change before the getters run, since both branch on it.
            eChargeDiv = EREFUND_TYPE_CD.ACCOUNT;
            refundAmt = getRefundAmount();
            refundCommission = getFee();

            mLinearCommision.setVisibility(View.VISIBLE);
            mLinearResult.setVisibility(View.VISIBLE);
            mTvCommision.setText(getString(R.string.pay_custom_won, getAmount(refundCommission)));
            mTvResult.setText(getString(R.string.pay_custom_won, getAmount(refundAmt)));
        } else if (checkedId == R.id.radio_mileage) {
            accountSpinner.setClickable(true);
            accountSpinner.setVisibility(View.GONE);
            mLayoutAccount.setVisibility(View.GONE);
            // The spinner goes back to its first row while hidden, so the account method is
            // re-entered from that row.
            accountSpinner.setSelection(0);

            mRadioMileage.setTextColor(ContextCompat.getColor(mContext, R.color.color_000000));
            mRadioAccount.setTextColor(ContextCompat.getColor(mContext, R.color.color_4a4a4a));
            // Mileage needs no account, so refund is allowed at once.
            mBtnRefund.setEnabled(true);

            eChargeDiv = EREFUND_TYPE_CD.TMILEAGE;
            refundAmt = getRefundAmount();
            refundCommission = getFee();

            mLinearCommision.setVisibility(View.VISIBLE);
            mLinearResult.setVisibility(View.VISIBLE);
            mTvCommision.setText(getString(R.string.pay_custom_won, getAmount(refundCommission)));
            mTvResult.setText(getString(R.string.pay_custom_won, getAmount(refundAmt)));
        }

        // The top amount and fee rows are refreshed after either branch; any other id re-shows the
        // cached values.
        mTvAllBalance.setText(getString(R.string.pay_custom_won, getAmount(refundAmt)));
        mTvCommission.setText(getString(R.string.pay_minus_custom_won, getAmount(refundCommission)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_refund_account) {
            Bundle bundle = new Bundle();
            // The bank dialog receives the "refund" flag "Y", and any pick comes back through
            // bottomDialogListener.
            bundle.putString("refund", "Y");
            PayGridViewBottomDialog dialog = new PayGridViewBottomDialog(mContext, bundle);
            dialog.setGridView(getString(R.string.pay_dialog_account_selection), VIEW_TYPE.ACCOUNT, bottomDialogListener);
            dialog.show();
        } else if (id == R.id.btn_refund_info) {
            // refund() still checks that a method is chosen before confirming.
            refund();
        }
    }
}
