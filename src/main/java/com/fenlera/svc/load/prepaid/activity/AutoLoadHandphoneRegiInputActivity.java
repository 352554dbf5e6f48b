/*
 * Collects two text fields and a consent checkbox, plus amounts reported by the embedded
 * LoadChoiceAmountFragment, and submits them as an auto-load registration through
 * PrepaidLoadSettingSoldarixInstance. The fragment pushes amounts in through
 * onLoadAutoSettingChanged, and the setting button validates and then calls regi. Regi shows a
 * blocking progress dialog and waits for one of the two listener callbacks. Both callbacks dismiss
 * the dialog and rebroadcast the alarm init action. Success also notifies LoadManagerReceiver and
 * returns to MainActivity once the user confirms.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.LoadManagerReceiver;
import com.fenlera.content.instance.PrepaidLoadSettingSoldarixInstance;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.svc.load.prepaid.fragment.OnLoadAutoSettingListener;
import com.fenlera.view.ObservableScrollView;

/**
 * 자동충전 휴대폰 등록 작성 화면
 *
 */
public class AutoLoadHandphoneRegiInputActivity extends TmoneyActivity implements OnLoadAutoSettingListener, View.OnClickListener, ObservableScrollView.ScrollListner, PrepaidLoadSettingSoldarixInstance.OnPrepaidLoadSettingSoldarixListener {

    private final String TAG = AutoLoadHandphoneRegiInputActivity.class.getSimpleName();

    private Config mConfig;
    private PrepaidLoadSettingSoldarixInstance mPrepaidLoadSettingInstance;

    private TextView tvTitle;
    private EditText etSsn1, etSsn2;
    private ViewGroup vgTelecomAccountAgree;
    private CheckBox cbTelecomAccountAgree;
    private TextView tvTelecomAccountAgree;
    private Button btnTelecomAccountAgreeDetail;
    private Button btnCancel;

    private LoadChoiceAmountFragment fragmentLoadChoiceAmount;

    private boolean mIsLoadAuto;
    /**
     * Zero until the fragment first calls onLoadAutoSettingChanged; regi sends whatever values are
     * held at that moment.
     */
    private int mBaseAmount, mLoadAmount;
    private TmoneyProgressDialog mTmoneyProgressDialog;
    private ObservableScrollView svGroup;

    /**
     * Joins the stored telephone number and both field texts with no separator; for example, T,
     * 123456 and 1 give T1234561.
     */
    private String getPayMethodVal() {
        return TmoneyData.getInstance(getApplicationContext()).getTelNumber() + etSsn1.getText().toString() + etSsn2.getText().toString();
    }


    /**
     * Returns true when either field is blank, so a form with only one field filled still counts
     * as empty. ShowCancel then closes the screen without asking.
     */
    private boolean isEmpty() {

        if (etSsn1.getText().toString().length() > 0 && etSsn2.getText().toString().length() > 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure: fragment amount, first field
     * length against the integer resource, second field non-empty, then the checkbox. The field
     * checks toast and move focus; the checkbox check only toasts. While auto-load is off, the
     * checkbox is cleared and hidden, so this check fails until the fragment reports it on.
     */
    private boolean isValidation() {

        if (fragmentLoadChoiceAmount != null && (fragmentLoadChoiceAmount.checkAmount() == false))
            return false;

        if (etSsn1.getText().toString().length() < getResources().getInteger(R.integer.ssn_length_6)) {
            TEtc.getInstance().ToastShow(AutoLoadHandphoneRegiInputActivity.this, getString(R.string.toast_msg_input_ssn));
            etSsn1.requestFocus();
            return false;
        }

        if (etSsn2.getText().toString().length() < 1) {
            TEtc.getInstance().ToastShow(AutoLoadHandphoneRegiInputActivity.this, getString(R.string.toast_msg_input_ssn));
            etSsn2.requestFocus();
            return false;
        }

        if (cbTelecomAccountAgree.isChecked() == false) {
            TEtc.getInstance().ToastShow(AutoLoadHandphoneRegiInputActivity.this, getString(R.string.toast_msg_error_agree_terms_2));
            return false;
        }

        return true;
    }


    /**
     * LOAD_AUTO is sent as true whatever mIsLoadAuto holds, and the card fields go as empty
     * strings. PAY_METHOD comes from the first Config check that passes; when none passes, it is
     * two spaces.
     */
    private void regi() {
        mTmoneyProgressDialog.show();

        Bundle bundle = new Bundle();
        bundle.putString("WAY", "01");

        if (mConfig.isSKT())
            bundle.putString("PAY_METHOD", "19");
        else if (mConfig.isLGU())
            bundle.putString("PAY_METHOD", "47");
        else if (mConfig.isKT())
            bundle.putString("PAY_METHOD", "46");
        else
            bundle.putString("PAY_METHOD", "  ");

        bundle.putBoolean("LOAD_AUTO", true);
        bundle.putInt("LOAD_AUTO_BASE_AMOUNT", mBaseAmount);
        bundle.putInt("LOAD_AUTO_AMOUNT", mLoadAmount);
        bundle.putString("PAY_METHOD_VAL", getPayMethodVal());
        bundle.putString("CARD_CMPL_CD", "");
        bundle.putString("CVC_NO", "");

        mPrepaidLoadSettingInstance.regiAutoLoad(bundle);
    }

    /**
     * Called after both success and failure, so the alarm receiver is re-initialised whatever the
     * registration outcome.
     */
    private void restartAlarm() {
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    private void sendBroadcastLoadManagerReceiver() {
        TEtc.getInstance().sendBroadcast(this, LoadManagerReceiver.class, null);
    }

    /**
     * With input present, a two-button dialog is shown. The filter lets only a true result
     * through, so only the confirm choice closes the screen.
     */
    private void showCancel() {

        if (isEmpty()) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else {
            TEtc.getInstance().TmoneyDialog(AutoLoadHandphoneRegiInputActivity.this, getString(R.string.load_msg_info_2), getString(R.string.btn_cancel), getString(R.string.btn_check))
                    .filter(b -> b)
                    .subscribe(b -> {

                        finish();
                        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    });
        }
    }

    /**
     * Subscribes with no handler; the dialog is informational only and its result is ignored.
     */
    private void showDescription(String errMessage) {

        TEtc.getInstance().TmoneyDialog(AutoLoadHandphoneRegiInputActivity.this, errMessage, getString(R.string.btn_check))
                .subscribe();
    }

    @Override
    public void onBackPressed() {
        showCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_load_handphone_regi_input_activity);

        mConfig = Config.getInstance(getApplicationContext());
        mPrepaidLoadSettingInstance = new PrepaidLoadSettingSoldarixInstance(getApplicationContext());
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingSoldarixListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_auto_load_handphone_regi_input);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        fragmentLoadChoiceAmount = (LoadChoiceAmountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);
        etSsn1 = (EditText) findViewById(R.id.et_ssn1);
        etSsn2 = (EditText) findViewById(R.id.et_ssn2);
        vgTelecomAccountAgree = (ViewGroup) findViewById(R.id.vg_telecom_account_agree);
        cbTelecomAccountAgree = (CheckBox) findViewById(R.id.cb_telecom_account_agree);
        tvTelecomAccountAgree = (TextView) findViewById(R.id.tv_telecom_account_agree);
        tvTelecomAccountAgree.setOnClickListener(this);
        btnTelecomAccountAgreeDetail = (Button) findViewById(R.id.btn_telecom_account_agree_detail);
        btnTelecomAccountAgreeDetail.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        svGroup = (ObservableScrollView) findViewById(R.id.sv_group);
        svGroup.setListner(this);

        // The title is styled separately after the content view.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // Not cancelable by back or outside touch, so only the two listener callbacks dismiss it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Returns early when KeyboardHelper.isClickOneTime() is false, so that click does nothing.
        if (!KeyboardHelper.isClickOneTime())
            return;

        if (view.getId() == R.id.btn_left) {
            showCancel();

        } else if (view.getId() == R.id.btn_right) {
            showDescription(getString(R.string.load_msg_handphone_input_detail_2));

        } else if (view.getId() == R.id.btn_telecom_account_agree_detail) {
            Intent intent = new Intent(getApplicationContext(), LoadTermsDetailActivity.class);
            intent.putExtra("TermsDetailIndex", LoadTermsDetailActivity.TERMS_INDEX_PHONE);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

        } else if (view.getId() == R.id.btn_cancel) {
            showCancel();

        } else if (view.getId() == R.id.btn_setting) {
            if (isValidation()) {
                regi();
            }

        } else if (view.getId() == R.id.tv_telecom_account_agree) {
            // Tapping the label toggles the checkbox as if the box itself was tapped.
            cbTelecomAccountAgree.setChecked(!cbTelecomAccountAgree.isChecked());
        }
    }

    /**
     * Required by ObservableScrollView.ScrollListner; scroll position is not used here.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }


    /**
     * Shows the message from the listener in a one-button dialog; the user stays on the form to
     * correct and retry.
     */
    @Override
    public void onPrepaidLoadSettingSoldarixFail(String replCd, String message) {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        restartAlarm();
        showDescription(message);
    }

    /**
     * The two broadcasts go out before the dialog appears, so they happen even if the user never
     * confirms. Any dialog emission opens MainActivity and closes this screen.
     */
    @Override
    public void onPrepaidLoadSettingSoldarixSuccess(String replCd) {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        restartAlarm();
        sendBroadcastLoadManagerReceiver();

        TEtc.getInstance().TmoneyDialogSuccess(AutoLoadHandphoneRegiInputActivity.this, getString(R.string.load_regi_auto_load_complete), getString(R.string.btn_check))
                .subscribe(b -> {

                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                });
    }


    /**
     * Turning auto-load off hides the consent group and unchecks the box. Turning it back on
     * therefore needs consent to be given again before validation passes.
     */
    @Override
    public void onLoadAutoSettingChanged(boolean isLoadAuto, int baseAmount, int loadAmount) {
        mIsLoadAuto = isLoadAuto;
        mBaseAmount = baseAmount;
        mLoadAmount = loadAmount;

        if (isLoadAuto == true) {
            vgTelecomAccountAgree.setVisibility(View.VISIBLE);

        } else {
            vgTelecomAccountAgree.setVisibility(View.GONE);
            cbTelecomAccountAgree.setChecked(false);
        }
    }

}
