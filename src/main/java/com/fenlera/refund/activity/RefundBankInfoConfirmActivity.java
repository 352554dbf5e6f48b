/*
 * Shows the bank name, formatted account number, account holder and net refund amount passed in by
 * the caller, and on confirmation sends the refund request through Tmoney with this activity as
 * the listener. The success and failure callbacks pack their outcome into a Bundle and post it to
 * a Handler, which dismisses the progress dialog and opens either a success or an error dialog.
 * The "RefundFrom" extra decides the wallet id sent with the request, the success text and whether
 * a further dialog follows. The outcome reaches the caller as result code 2 for success or 3 for
 * error or decline.
 */
package com.fenlera.refund.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;

public class RefundBankInfoConfirmActivity extends TmoneyActivity implements View.OnClickListener, OnTmoneyRefundListener {
    private final String TAG = getClass().getSimpleName();
	Context mContext;
	Intent intent;
	Resources res;
    private MemberData mMemberData;
    int mBalance;
    int mRefundFee;
    String mBankName;
    String mBankCode;
    String mBankAccount;
    String mAccountHolder;
    /**
     * Replaced in onCreate by the "RefundBankAccountNfilter" extra, which may be null. This value,
     * not mBankAccount, is what the refund request sends.
     */
    String mBankAccountNfilter = "";

    Button btnRefundConfirmCancel;
    Button btnRefundConfirmRefund;

    TextView tvBankName;
    TextView tvBankAccount;
    TextView tvAccountHolder;
    TextView tvRefundMoney;

    TextView tv_title;
    ImageButton btn_left;

    private TmoneyDialog mTmoneyDialog;
    private TmoneyProgressDialog mTmoneyProgress;
    private int mRefundFrom;//환불이 어디에서 왔는지 액티비티 종료이후 화면 간접 제어를 위해 필요
    private String mStrGoNext = "";

    /**
     * Used by the error dialog's single button: reports result code 3 to the caller before the
     * dialog closes the activity.
     */
    private View.OnClickListener RefundErrorListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTmoneyDialog.dismiss();
            setResult(3);
            mTmoneyDialog.finishActivity();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    };

    private View.OnClickListener RefundSuccessListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTmoneyDialog.dismiss();

            LogHelper.d("RefundSuccessListner mRefundFrom " + mRefundFrom);

            // 환불 경로 3, 5는 성공 후 안내 다이얼로그를 추가로 띄운다
            if (mRefundFrom == 3 || mRefundFrom == 5){
                showPostpaidPhoneBillUseDialog();
            } else {
                setResult(2);
                mTmoneyDialog.finishActivity();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            }
        }
    };

    /**
     * Opens the refund history screen and finishes without calling setResult, so the caller
     * receives the default canceled result rather than 2 or 3.
     */
    private View.OnClickListener RefundDetailSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(RefundBankInfoConfirmActivity.this, RefundDetailSearchActivity.class);
            startActivity(intent);
            finish();
        }
    };
    
    @Override
    public void finish() {
        super.finish();

    }
    
    /**
     * Closes with the reverse slide animation and no explicit result, the same path the cancel and
     * back buttons take.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }
    
	@Override
	public void onClick(View view) {
		int id = view.getId();
        switch (id) {
            case R.id.btn_left:
            case R.id.btnRefundConfirmCancel:
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
            case R.id.btnRefundConfirmRefund:
                refund();
                break;
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_bank_info_confirm_activity);
		mContext = this;
		res = getResources();
        mMemberData = MemberData.getInstance(this);

        // The amounts default to 0 when absent; the refund request and the displayed net amount
        // both rely on these two numbers.
        mBalance = getIntent().getIntExtra("RefundBalance", 0);
        mRefundFee = getIntent().getIntExtra("RefundFee", 0);
        mBankName = getIntent().getStringExtra("RefundBankName");
        mBankCode = getIntent().getStringExtra("RefundBankCode");
        mBankAccount = getIntent().getStringExtra("RefundBankAccount");
        mAccountHolder = getIntent().getStringExtra("RefundAccountHolder");
        mBankAccountNfilter = getIntent().getStringExtra("RefundBankAccountNfilter");
        mRefundFrom = getIntent().getIntExtra("RefundFrom", 0);
        mStrGoNext = getIntent().getStringExtra("GO_NEXT");

        // Returning here skips creation of the progress dialog and all view wiring, so nothing
        // below may run without an account number.
        if (TextUtils.isEmpty(mBankAccount)){   //리턴 받는 값이 없으면 오류 처리
            TEtc.getInstance().ToastShow(getApplicationContext(), R.string.toast_str_refund_account_info_fail);
            onBackPressed();
            return;
        }

        LogHelper.d(TAG, "### mBalance="+mBalance+" mRefundFee="+mRefundFee+" mBankName="+mBankName+" mBankCode="+mBankCode+" mBankAccount="+mBankAccount+" mAccountHolder="+mAccountHolder+" mRefundFrom="+mRefundFrom);

        mTmoneyProgress = new TmoneyProgressDialog(RefundBankInfoConfirmActivity.this, getString(R.string.msg_info_82_00));
        mTmoneyProgress.setCancelable(false);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.category_refund_result);

        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

        tvBankName = (TextView)findViewById(R.id.tvBankName);
        tvBankAccount = (TextView)findViewById(R.id.tvBankAccount);
        tvAccountHolder = (TextView)findViewById(R.id.tvAccountHolder);
        tvRefundMoney = (TextView)findViewById(R.id.tvRefundMoney);

        tvBankName.setText(mBankName);

        // mBankAccount is used only for this display and the empty check; the request itself
        // carries mBankAccountNfilter.
        tvBankAccount.setText(TString.getInstance().getStrMasking(mBankAccount, 10, new int[]{2, 3, 5, 7, 8}));
        tvAccountHolder.setText(mAccountHolder);
        // The displayed amount is the balance minus the fee, e.g. a balance of 10000 with a fee of
        // 500 shows 9500 followed by the won unit.
        String refundMoney =  MoneyHelper.getKor(mBalance-mRefundFee) + getString(R.string.won);
        tvRefundMoney.setText(refundMoney);

        btnRefundConfirmCancel = (Button)findViewById(R.id.btnRefundConfirmCancel);
        btnRefundConfirmRefund = (Button)findViewById(R.id.btnRefundConfirmRefund);
        btnRefundConfirmCancel.setOnClickListener(this);
        btnRefundConfirmRefund.setOnClickListener(this);
	}

	/**
	 * Follow-up dialog for refund paths 3 and 5. Cancel reports result 3 and confirm reports
	 * result 2; only the cancel path overrides the transition animation.
	 */
	private void showPostpaidPhoneBillUseDialog(){

        View.OnClickListener onClickCancelListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                setResult(3);
                mTmoneyDialog.finishActivity();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            }
        };

        View.OnClickListener onClickConfirmListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                setResult(2);
                mTmoneyDialog.finishActivity();
            }
        };

        // The message differs depending on whether the package named by the tsmartpay_package
        // resource is installed on the device.
        String message = PackageHelper.isExistApp(getApplicationContext(), res.getString(R.string.tsmartpay_package))?
                getString(R.string.msg_info_83_13):getString(R.string.msg_info_83_14);

        mTmoneyDialog = new TmoneyDialog(RefundBankInfoConfirmActivity.this, message, onClickCancelListener,
                onClickConfirmListener, getString(R.string.btn_cancel), getString(R.string.btn_run));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    /**
     * Picks the text by path: 2 or 4 use msg_info_82_04, 3 or 5 use msg_info_82_05, and every
     * other value uses msg_info_82_01. The left button opens the refund history, the right one
     * runs RefundSuccessListner.
     */
    private void showSuccessDialog() {

        if (mTmoneyProgress != null)
            mTmoneyProgress.dismiss();

        String message;

        if (mRefundFrom == 2 || mRefundFrom == 4) {
            message = res.getString(R.string.msg_info_82_04);
        } else if (mRefundFrom == 3 || mRefundFrom == 5) {
            message = res.getString(R.string.msg_info_82_05);
        } else {
            message = res.getString(R.string.msg_info_82_01);
        }

        mTmoneyDialog = new TmoneyDialog(mContext, message, RefundDetailSearchListener, RefundSuccessListner, res.getString(R.string.str_refund_detail_search), res.getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    /**
     * Unlike the success dialog, only outside touches are blocked here; setCancelable is not
     * turned off.
     */
    private void showErrorDialog(String message) {
        if (mTmoneyProgress != null)
            mTmoneyProgress.dismiss();

        mTmoneyDialog = new TmoneyDialog(mContext, message, RefundErrorListner, res.getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * the dialogs are shown on that thread whichever thread the Tmoney callbacks arrive on.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            Bundle bundle = (Bundle) message.obj;
            String what = bundle.getString("what");
            String msg = bundle.getString("msg");

            // Only the exact string "0" counts as success, which the success callback always
            // posts; any other code, including null, shows the error dialog with the bundled
            // message.
            if (TextUtils.equals(what, "0")) {
                showSuccessDialog();
            } else {
                showErrorDialog(msg);
            }
        }
    };

    private void refund(String walletID) {
        // Balance and fee are sent separately as decimal strings, so the server receives 10000 and
        // 500 rather than the net 9500 shown on screen; the final false and this listener complete
        // the call.
        new Tmoney(mContext).refund(Integer.toString(mBalance), Integer.toString(mRefundFee), mBankCode, mAccountHolder, mBankAccountNfilter, walletID, false, this);
    }

    /**
     * Shows the progress dialog first, which the success and error dialogs later dismiss.
     */
    public void refund() {
        mTmoneyProgress.show();

        //SPAY 선불 파트너 플랫폼 여부를 체크하기 위함.
        boolean isSpayPartner = TmoneyData.getInstance(mContext).isPartnerPlatform(CodeConstants.EPARTNER_CODE.SPAY, CodeConstants.EMBL_SVC_TYP_CD.PREPAID);

        // A service-join flow always uses wallet id "2", ahead of the partner and path checks.
        if (TextUtils.equals(mStrGoNext, "GO_NEXT_SERVICE_JOIN")) {
            refund("2");
        } else {
            // A prepaid SPAY partner platform or path 1 uses wallet id "1", whatever the other
            // path checks would give.
            if (isSpayPartner || mRefundFrom == 1) {
                refund("1");
            } else {

                // Paths 2 to 7 use wallet id "2". For any other value, including the default 0, no
                // refund request is sent.
                switch (mRefundFrom) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        refund("2");
                        break;
                }
            }
        }
    }

    /**
     * T- Money에서 업무가 진행 중 에러 내용이 전달 될 때 호출 된다. 처리에 따라서는 간략히 오류 내용과 함께
     * 다이얼로그를 띄워 처리할 수 있다.
     *
     * @param code : 에러 코드
     * @param msg  : 에러 메시지
     */
    @Override
    public void onTmoneyRefundFail(String code, String msg) {
        LogHelper.d(TAG, "### code = " + code + " Message = " + msg);

        // The message carries only a Bundle in obj; the Handler reads the keys "what" and "msg"
        // from it.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();

        bundle.putString("what", code);
        bundle.putString("msg", msg);
        // An empty server message is replaced by the text TmoneyServiceMsg looks up for the same
        // code.
        if (TextUtils.isEmpty(msg))
            bundle.putString("msg", TmoneyServiceMsg.getMsg(getApplicationContext(), code));
        message.obj = bundle;
        handler.sendMessage(message);
    }

    /**
     * 환불이 성공적으로 완료되었을 경우 콜백 된다
     */
    @Override
    public void onTmoneyRefundSuccess(String cardNo, String userNo, int balance) {
        // Only the success code is posted; the card number, user number and balance given to this
        // callback are not forwarded.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("what", "0");
        message.obj = bundle;
        handler.sendMessage(message);
    }
}
