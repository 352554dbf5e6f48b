/*
 * Shown as a dimmed dialog-style activity, this screen turns the member's mileage points into a
 * load amount and hands it to the load screen. onCreate reads shared data singletons and stops
 * early if transfer is paused or a mileage password must be set first; otherwise it builds the
 * views and picks the prepaid or postpaid layout. For prepaid, the user types an amount in
 * point_no, and setPrepaidPoint checks it and snaps it to tpointApplyUuit. For postpaid, onStart
 * reads the card balance, and recentHandler passes it to setPostpaidPoint, which works out
 * mLoadAmount. The confirm button runs isValidation and then load, which starts LoadActivity and
 * finishes this screen.
 */
package com.fenlera.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyRecentListener;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResTrans;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.webmember.activity.WebMemberTmileagePwdSetActivity;
import com.fenlera.svc.load.prepaid.activity.LoadActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.svc.settings.activity.SettingMainActivity;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

/**
 * 티머니 포인트-> 티머니 전환
 */
public class PointToTmoneyDialog extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Used as the log tag and also passed to the load and password-set screens as the caller's
     * name.
     */
    private final String TAG = getClass().getSimpleName();
    private EditText et_password0, point_no;
    private Button dialog_single, dialog_close, password_find;
    private TextView tv_put_point, amount_all_text, postpoint_no, point_no_post, point_no_p, point_name;
    private LinearLayout postpoint_layer, postpoint_text1;
    private View divider1;
    private CheckBox checkBox_all;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;
    private PointData pointData;
    private TmoneyProgressDialog mTmoneyProgress;
    /**
     * Conversion unit read from resources; every amount sent to load must be a whole multiple of
     * it.
     */
    private int tpointApplyUuit;
    /**
     * Parsed points balance; set in onCreate and refreshed when requestPoint returns, and the
     * upper limit for prepaid entry.
     */
    private int myPoint;
    /**
     * Amount handed to LoadActivity; setPostpaidPoint writes it for postpaid and setPrepaidPoint
     * re-parses it from point_no for prepaid.
     */
    private int mLoadAmount = 0;
    /**
     * Card balance from the recent read; it is stored before the success message is posted, so
     * setPostpaidPoint sees it.
     */
    private int mBalance = 0;
    /**
     * Set in setLayout from the member type and used by isValidation as the password length floor.
     */
    private int passwordMinLen;

    /**
     * True when transfer is paused; onCreate then returns before building views, so onStart must
     * skip the balance read.
     */
    private boolean bCheck = false;
    private boolean isPostPaid = false;
    /**
     * Static handle to the live instance; set in onCreate and cleared in onDestroy only while it
     * still points here.
     */
    public static Context pointContext;


    private void OpenKeyBoard(){
        InputMethodManager inputManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_password0, 0);
    }


    /**
     * Closing any popup shown here finishes the activity, so each error path ends the screen
     * rather than letting the user retry.
     */
    private void showErrorPopup(String msg){
        TEtc.getInstance().TmoneyDialogSuccess(PointToTmoneyDialog.this, msg,
                getString(R.string.btn_check)).subscribe(s -> PointToTmoneyDialog.this.finish());
    }


    /**
     * The message wording switches between prepaid and postpaid depending on isPrePaidPlatform.
     */
    private void showNeedMileage(){
        showErrorPopup(getString(R.string.toast_input_point,
                mTmoneyData.isPrePaidPlatform() ? getString(R.string.toast_mileage_pre) : getString(R.string.toast_mileage_post)));
    }

    /**
     * 단말 티마일리지 전송중
     */
    private boolean checkPauseTMileageTransfer() {
        // Returns false with no UI when not paused; otherwise shows the pause-time message, whose
        // dismissal closes the screen.
        if (!AppManager.getInstance(getApplicationContext()).checkPauseTMileageTransfer(getApplicationContext(), false)) {
            return false;
        }
        showErrorPopup(pointData.getChk_use_time_msg());
        return true;
    }

    private void dismissProgress(){
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
    }

    /**
     * Creates one progress dialog on first use and reuses it, and returns early if it is already
     * showing, so repeated calls don't stack dialogs.
     */
    private void showProgress(){
        if(mTmoneyProgress == null) {
            mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        }
        if(mTmoneyProgress.isShowing()) {
            return;
        }
        mTmoneyProgress.show();
    }


    /**
     * Refreshes point info from the server; the error callback hides the progress and closes the
     * screen through showErrorPopup.
     */
    private void requestPoint(){
        showProgress();
        new PointInterface(getApplicationContext(), new PointInterface.OnPointInterfaceListener() {

            @Override
            public void onReceivedPointError(String code, String msg, String strOriData) {
                dismissProgress();
                showErrorPopup(msg);

            }

            @Override
            public void onReceivedPointResult(PointResult pointResult) {
                dismissProgress();

                // Reads the balance from pointData, not from pointResult, and closes the screen if
                // it is below one conversion unit.
                myPoint = MoneyHelper.getPointInt(pointData.getPtuPoint());
                if(myPoint < tpointApplyUuit){
                    showNeedMileage();
                    return;
                }

                if (tv_put_point != null) {
                    tv_put_point.setText(MoneyHelper.getPointStr(pointData.getPtuPoint()));
                } else {
                    String sMsg = getString(R.string.toast_mileage_error);
                    showErrorPopup(sMsg);
                }
            }
        }, true).requestPointInfo(new PointRequestData());
    }


    /**
     * Postpaid needs only a positive mLoadAmount from setPostpaidPoint. Prepaid re-runs
     * setPrepaidPoint, which also refreshes mLoadAmount from the field. An amount failure returns
     * false with no popup, but a password failure shows a popup that ends the screen.
     */
    private boolean isValidation(){
        if(isPostPaid ? mLoadAmount > 0 : setPrepaidPoint()){
            if(!TEtc.getInstance().getValidPassword(this, et_password0, passwordMinLen, false, false)){

                String password = et_password0.getText().toString();
                String strMsg;
                // An empty field gets the "no password" text; anything else that fails
                // getValidPassword gets the "wrong password" text.
                if(password.length() == 0){
                    strMsg = getString(R.string.main_point_charge_no_password);
                }else{
                    strMsg = getString(R.string.main_point_charge_wrong_password);
                }

                showErrorPopup(strMsg);
                return false;
            }

            return true;
        }
        return false;
    }

    private void getBalance(){
        // Both callbacks pack a Bundle with "code" and "msg" and post it to recentHandler, so the
        // view updates run on the handler's thread and not inside the callback.
        new Tmoney(getApplicationContext()).recent(new OnTmoneyRecentListener() {
            @Override
            public void onTmoneyRecentFail(String resultCode, String resultMsg) {
                String errorMsg;
                // If the service gives no message, the text is looked up from the result code.
                if (TextUtils.isEmpty(resultMsg)) {
                    errorMsg = TmoneyServiceMsg.getMsg(getApplicationContext(), resultCode);
                } else {
                    errorMsg = resultMsg;
                }


                Message msg = Message.obtain();
                Bundle b = new Bundle();
                b.putString("code", resultCode);
                b.putString("msg", errorMsg);
                msg.obj = b;
                recentHandler.sendMessage(msg);
            }

            @Override
            public void onTmoneyRecentSuccess(String cardNumber, String cardKind, int balance, TmoneyApduResPurse tmoneyApduResPurse, TmoneyApduResTrans tmoneyApduResTrans) {
                mBalance = balance;

                Message msg = Message.obtain();
                Bundle b = new Bundle();
                // "0" is the success code that recentHandler checks for; no "msg" is set on this
                // path.
                b.putString("code", "0");
                msg.obj = b;
                recentHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor during field setup, so it is tied to the
     * looper of the thread that creates the activity.
     */
    Handler recentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle b = (Bundle)msg.obj;
            String reCode = b.getString("code");
            String reMsg = b.getString("msg");
            if(TextUtils.equals(reCode, "0")){
                setPostpaidPoint();
            }else{
                showErrorPopup(reMsg);
            }
        }
    };

    /**
     * Passes TAG, the amount, a payment value built from the entered password and the payment type
     * code to LoadObserve. A non-empty REQUEST_CODE extra is forwarded, and finishing removes this
     * screen from the back stack.
     */
    private void load(){
        Intent intent = LoadObserve.loadActivity(getApplicationContext(), LoadActivity.class, TAG, mLoadAmount, mMemberData.getPayMethodVal(et_password0.getText().toString()), mMemberData.payMethodPymMnsTypCd());
        String requestCode = getIntent().getStringExtra("REQUEST_CODE");
        if (requestCode != null && requestCode.length() > 0) {
            intent.putExtra("REQUEST_CODE", requestCode);
        }
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointContext = this;

        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        pointData = PointData.getInstance(getApplicationContext());
        // Example: with a unit of 1,000, only 1,000, 2,000 and so on can be converted.
        tpointApplyUuit = getResources().getInteger(R.integer.tpoint_apply_unit);
        myPoint = MoneyHelper.getPointInt(pointData.getPtuPoint());

        isPostPaid = mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF);

        // When paused, the keyboard is hidden and setup stops before setContentView; the pause
        // popup closes the screen.
        bCheck = checkPauseTMileageTransfer();
        if (bCheck){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            return;
        }

        // Members without a mileage password are sent to the setup screen, with TAG as the screen
        // to return to, and this one finishes.
        if (mMemberData.isTMileageNeedPw()) {
            Intent intentPwdSet = new Intent(this, WebMemberTmileagePwdSetActivity.class);
            intentPwdSet.putExtra("WEBMEMBER_GUBUN", "2");
            intentPwdSet.putExtra("WebmemberGoNextActivity", TAG);
            startActivity(intentPwdSet);
            finish();
            return;
        }

        // requestWindowFeature has to be called before setContentView below, or the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes((layoutParams));

        setContentView(R.layout.main_point_charge_dialog);

        setLayout();



        dialog_close.setOnClickListener(this);
        dialog_single.setOnClickListener(this);
        password_find.setOnClickListener(this);
        checkBox_all.setOnClickListener(this);
        // The label toggles the checkbox by hand and fills the largest usable amount. Example:
        // myPoint 12,345 with unit 1,000 gives (12,345 / 1,000) * 1,000 = 12,000.
        amount_all_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBox_all.isChecked()) {
                    point_no.setText("");
                    checkBox_all.setChecked(false);
                } else {
                    point_no.setText(MoneyHelper.getPointStr("" + (myPoint / tpointApplyUuit) * tpointApplyUuit));
                    checkBox_all.setChecked(true);
                }
            }
        });

        // Shows the cached balance right away; requestPoint replaces it when the server answers.
        tv_put_point.setText(MoneyHelper.getPointStr(pointData.getPtuPoint()));
        OpenKeyBoard();

        // Runs after setLayout because it toggles views found there. The focus listener rechecks
        // the prepaid amount whenever point_no loses focus.
        setPrePostchange();
        point_no.setOnFocusChangeListener(this);

        requestPoint();

        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

    }

    /**
     * Mileage joiners get a numeric password with min and max both set to one fixed length. Others
     * get a text password whose length must fall between two resource values.
     */
    private void setLayout(){
        tv_put_point = findViewById(R.id.PtuPoint);
        dialog_close = findViewById(R.id.dialog_close);
        dialog_single = findViewById(R.id.dialog_single);
        password_find = findViewById(R.id.password_find);
        postpoint_layer = findViewById(R.id.postpoint_layer);
        postpoint_text1 = findViewById(R.id.postpoint_text1);
        divider1 = findViewById(R.id.divider1);
        point_no_p = findViewById(R.id.point_no_p);
        checkBox_all = findViewById(R.id.checkBox_all);
        amount_all_text = findViewById(R.id.amount_all_text);
        postpoint_no = findViewById(R.id.postpoint_no);
        point_no = findViewById(R.id.point_no);
        point_no_post = findViewById(R.id.point_no_post);
        et_password0 = findViewById(R.id.et_password0);
        TextView tv_password0 = findViewById(R.id.tv_password0);

        int maxPwLength;
        int hintId;

        if (mMemberData.isTMileageJoiner()) {
            maxPwLength = passwordMinLen = getResources().getInteger(R.integer.tmileage_pw_length);
            hintId = R.string.load_hint_t_mileage_password;
            tv_password0.setText(R.string.load_t_mileage_password);

            et_password0.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            passwordMinLen = getResources().getInteger(R.integer.password_length_min);
            maxPwLength = getResources().getInteger(R.integer.password_length);
            hintId = R.string.password_hint_empty;
            tv_password0.setText(R.string.main_point_charge_password);

            et_password0.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }

        et_password0.setHint(hintId);
        // setFilters replaces the field's filter array, so the length limit and the app's input
        // filter are the only filters applied.
        et_password0.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxPwLength),
                AppManager.getInstance(getApplicationContext()).getInputFilter(getApplicationContext())
        });

        et_password0.setTransformationMethod(PasswordTransformationMethod.getInstance());


        point_name = findViewById(R.id.point_name);
        TextView postpoint_textview2 = findViewById(R.id.postpoint_textview2);
        // Fills the notice with the usage time window from pointData.
        postpoint_textview2.setText(getString(R.string.main_point_area_popup_notify_2, pointData.getChk_use_time_start(), pointData.getChk_use_time_end()));
    }


    /**
     * For postpaid, the card balance is read on every start, so coming back to the screen
     * recalculates the amount; it is skipped when onCreate stopped early.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!bCheck) {
            if (isPostPaid) {
                getBalance();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Checks identity so that a newer instance's reference isn't cleared by an older one being
        // destroyed.
        if (pointContext == this) {
            pointContext = null;
        }
        super.onDestroy();
    }


    /**
     * Postpaid shows the computed amount and leftover points and hides manual entry and the "all"
     * toggle; prepaid does the reverse.
     */
    private void setPrePostchange(){
        if (isPostPaid) {
            postpoint_layer.setVisibility(View.VISIBLE);
            postpoint_text1.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);

            checkBox_all.setVisibility(View.GONE);
            amount_all_text.setVisibility(View.GONE);


            dialog_single.setText(getString(R.string.main_point_charge_conversion_point_complete_afterpaid));

            point_no_post.setVisibility(View.VISIBLE);
            point_no.setVisibility(View.GONE);

            point_name.setText(getString(R.string.main_point_charge_conversion_point_prepaid));
            point_name.setVisibility(View.VISIBLE);
            point_no_p.setVisibility(View.GONE);


        } else {

            postpoint_layer.setVisibility(View.GONE);
            postpoint_text1.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);

            checkBox_all.setVisibility(View.VISIBLE);
            amount_all_text.setVisibility(View.VISIBLE);

            dialog_single.setText(getString(R.string.main_point_charge_conversion_point_complete_prepaid));

            point_no_post.setVisibility(View.GONE);
            point_no.setVisibility(View.VISIBLE);

            point_name.setText(getString(R.string.main_point_charge_conversion_point_prepaid_text));
            point_name.setVisibility(View.GONE);
            point_no_p.setVisibility(View.VISIBLE);


        }

    }


    /**
     * Stops if the balance already reaches the auto-load amount. A zero amount means no limit is
     * set, and that case gets its own message.
     */
    private void setPostpaidPoint(){
        int autoLoadAmt = mTmoneyData.getAutoiLoadAmountPostPaid();
        if (mBalance >= autoLoadAmt) {
            showErrorPopup(autoLoadAmt == 0 ? getString(R.string.postpaid_need_limit_amount) : getString(R.string.after_no_load_msg_over_amt_2));
            return;
        }

        int ptuPoint = MoneyHelper.getPointInt(pointData.getPtuPoint());
        LogHelper.d(TAG, ">>>>> ptuPoint : " + ptuPoint);

        if (ptuPoint < tpointApplyUuit) {
            showNeedMileage();
            return;
        }

        // Integer division truncates, so both caps are rounded down to the unit. Example: points
        // 12,345, unit 1,000, auto-load 50,000, balance 43,500 give a point cap of 12,000 and a
        // room cap of 6,500, which becomes 6,000.
        int maxLoadValue = ((int) Math.floor(ptuPoint / tpointApplyUuit)) * tpointApplyUuit;
        int maxChargeValue = mTmoneyData.getAutoiLoadAmountPostPaid() - mBalance;
        maxChargeValue = ((int) Math.floor(maxChargeValue / tpointApplyUuit)) * tpointApplyUuit;


        LogHelper.d(TAG, ">>>>> applyMaxPoint : " + maxLoadValue);
        LogHelper.d(TAG, ">>>>> chargeMaxPoint : " + maxChargeValue);

        postpoint_no.setText(MoneyHelper.getKor(ptuPoint));


        // Takes the smaller cap. In the example 6,000 < 12,000, so mLoadAmount is 6,000 and the
        // leftover shown is 12,345 − 6,000 = 6,345. When the caps are equal, the else branch gives
        // the same value.
        if (maxChargeValue > maxLoadValue) {
            postpoint_no.setText(MoneyHelper.getKor(maxLoadValue) + getString(R.string.point_unit));
            point_no_post.setText(MoneyHelper.getKor(ptuPoint - maxLoadValue) + getString(R.string.point_unit));

            mLoadAmount = maxLoadValue;
        } else {
            postpoint_no.setText(MoneyHelper.getKor(maxChargeValue) + getString(R.string.point_unit));
            point_no_post.setText(MoneyHelper.getKor(ptuPoint - maxChargeValue) + getString(R.string.point_unit));

            mLoadAmount = maxChargeValue;
        }

        LogHelper.d(TAG,">>>>> (postpaid)mLoadAmount:" + mLoadAmount);
    }


    /**
     * The checks run in this order: zero, below one unit, not a multiple, more than myPoint. The
     * first one that matches sets the message, and the method returns true only when none matches.
     */
    private boolean setPrepaidPoint(){
        String sMsg = "";
        // Only digits are kept from the typed text, so grouping separators are dropped. Empty text
        // is treated as "0".
        String tmpStrNo = Utils.removeCharExceptNumber(point_no.getText().toString());
        int myPoint_no = (int) StringHelper.null2FloatZero(TextUtils.isEmpty(tmpStrNo) ? "0" : tmpStrNo);
        if (myPoint_no == 0) {
            sMsg = getString(R.string.toast_input_point_no_amount);
        } else if (myPoint_no < tpointApplyUuit) {
            sMsg = getString(R.string.toast_input_point,
                    mTmoneyData.isPrePaidPlatform() ? getString(R.string.toast_mileage_pre) : getString(R.string.toast_mileage_post));
        } else if (myPoint_no % tpointApplyUuit != 0) {
            sMsg = getString(R.string.toast_mileage_check_unit, tpointApplyUuit + "");
        } else if (myPoint_no > myPoint) {
            sMsg = getString(R.string.main_point_charge_wrong_large_point);
        }

        // On failure the field is rewritten with a corrected value and a toast is shown. Example:
        // unit 1,000, myPoint 5,400. Typing 3,500 becomes 3,000. Typing 9,000 is clamped to 5,000
        // and ticks the checkbox. The call still returns false, so the user has to confirm again.
        if (!TextUtils.isEmpty(sMsg)) {
            // point_no 조건과 다르게 있을 경우 미리 셋팅한다.
            int toNo = (myPoint_no / tpointApplyUuit) * tpointApplyUuit;
            if (toNo < myPoint) {
                point_no.setText(MoneyHelper.getKor(toNo));
                checkBox_all.setChecked(false);
            } else {
                int maxMinusNum = myPoint / tpointApplyUuit;
                toNo = maxMinusNum * tpointApplyUuit;
                checkBox_all.setChecked(true);
                point_no.setText(MoneyHelper.getKor(toNo));
            }

            TEtc.getInstance().ToastShow(getApplicationContext(), sMsg);
        }



        // The amount is re-read from the field after any correction; a parse failure leaves
        // mLoadAmount at 0.
        try{
            String sAmount = Utils.removeCharExceptNumber(point_no.getText().toString());
            mLoadAmount = (int)StringHelper.null2FloatZero(sAmount);
        }catch (Exception e){
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            mLoadAmount = 0;
        }

        LogHelper.d(TAG,">>>>> (prepaid)mLoadAmount:" + mLoadAmount);


        return TextUtils.isEmpty(sMsg);
    }



    @Override
    public void onClick(View view){

        // The checkbox has already flipped its state when this runs, so it is handled first and
        // without the one-click guard.
        if(view.getId() == R.id.checkBox_all){
            if (checkBox_all.isChecked()) {
                point_no.setText(MoneyHelper.getKor((myPoint / tpointApplyUuit) * tpointApplyUuit));
            } else {
                point_no.setText("");
            }
            return;
        }


        // The remaining buttons act only when KeyboardHelper.isClickOneTime allows the click.
        if(!KeyboardHelper.isClickOneTime()){
            return;
        }


        int viewId = view.getId();
        if (viewId == R.id.dialog_close) {
            finish();
        } else if (viewId == R.id.dialog_single) {
            if(isValidation()){
                load();
            }
        } else if (viewId == R.id.password_find) {
            Intent intent = new Intent(getApplicationContext(), SettingMainActivity.class);
            intent.putExtra("SettingOpenPassword", true);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
        } else {
            et_password0.requestFocus();
            OpenKeyBoard();
        }


    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogHelper.d(TAG, "focusChange " + hasFocus);

        // Registered only on point_no, so leaving that field checks and corrects the prepaid
        // amount; the boolean result is ignored here.
        if(!hasFocus){
            setPrepaidPoint();
        }
    }
}
