/*
 * Shows an activity-hosted prompt that asks the user to turn push notifications on or off and
 * saves the choice on the server and in settings. onCreate loads the saved marketing, content and
 * night flags and routes all three buttons to onClick. Agree or disagree goes through
 * updatePushSet, which sets all three flags to one value and sends an MRKG0002Instance request;
 * its result returns through onConnectionSuccess or onConnectionError. On success the flags are
 * saved, and when they are "N" a second call through MemberObserve also withdraws the INSC
 * agreement before the final popup. mTmoneyDialog holds whichever popup is currently shown, and
 * confirming the final popup closes the activity.
 */
package com.fenlera.dialog;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.MemberObserve;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PushAgreeDialog extends BaseFragmentActivity implements View.OnClickListener, APIInstance.OnConnectionListener {
    private static final String TAG = "PushAgreeDialog";

    private SettingsData mSettingsData;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;
    TmoneyDialog mTmoneyDialog;

    private Button mBtnAgree, mBtnDisAgree;
    private ImageView mBtnClose;

    /**
     * Each holds "Y" or "N". onCreate overwrites these defaults from SettingsData, updatePushSet
     * sets them together, and onConnectionSuccess saves them.
     */
    private String mMrkgYN = "N"; //마케팅
    private String mContentYN = "N"; //컨텐츠
    private String mNightYN = "N"; //야간


    /**
     * Holds the subscription for the INSC agreement change, so that clear() in onDestroy disposes
     * it if the activity ends before the response arrives.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    void addDisposable(Disposable d) {
        disposable.add(d);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.clear();
    }


    /**
     * These record the view id and elapsedRealtime of the last accepted click and are read only by
     * preventDoubleClick. Zero means no click yet.
     */
    private int mLastClickView = 0;
    private long mLastClickTime = 0;


    private void changeFont () {
        AppManager.getInstance(getApplicationContext()).setFont( (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * 버튼 좌우 연속 클릭 예외
     * 같은 버튼 연속해서 빠르게 누르기 측정
     * 동일 클릭시 return false (이벤트 동작X)
     */
    private boolean preventDoubleClick(int viewId) {
        // A click within 500 ms of the last accepted one is blocked if it is the same button, or
        // if agree is followed by disagree. For example, agree at 1000 ms and disagree at 1300 ms
        // returns false, while disagree followed by agree, or close after agree, is let through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            if (mLastClickView == viewId) {
                return false;//같은 버튼 double click block
            } else {
                if (mLastClickView == R.id.btn_agree && viewId == R.id.btn_disagree) {
                    return false;
                }
            }
        }
        // Only accepted clicks move the window, so a blocked click does not extend the 500 ms.
        mLastClickTime = SystemClock.elapsedRealtime();
        mLastClickView = viewId;

        return true;
    }


    private void showErrorDialog(String msg) {
        // The old popup is dismissed before the field is replaced, because the new lambda reads
        // mTmoneyDialog at click time and dismisses only the newest popup.
        if (mTmoneyDialog != null) {
            mTmoneyDialog.dismiss();
        }

        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
                PushAgreeDialog.this
                , TextUtils.isEmpty(msg) ? getString(R.string.msg_err_network_server_failure) : msg
                , v -> mTmoneyDialog.dismiss()
                , getString(R.string.btn_check)
                , false);
    }

    private void showFinalDialog(int Msg) {
        // Msg must be a string resource with three format arguments. They are filled with today's
        // four-digit year and two-digit month and day.
        Calendar cal = Calendar.getInstance();

        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat simpleDateFormat_y = new SimpleDateFormat("yyyy", Locale.KOREA);
        SimpleDateFormat simpleDateFormat_m = new SimpleDateFormat("MM", Locale.KOREA);
        SimpleDateFormat simpleDateFormat_d = new SimpleDateFormat("dd", Locale.KOREA);

        int Year = Integer.parseInt(simpleDateFormat_y.format(mReDate));
        // One is subtracted because Calendar months are zero-based.
        int Month = (Integer.parseInt(simpleDateFormat_m.format(mReDate)) - 1);
        int Day = 1;

        cal.set(Year, Month, Day);

        String year = simpleDateFormat_y.format(mReDate);
        String month = simpleDateFormat_m.format(mReDate);
        String day = simpleDateFormat_d.format(mReDate);

        // Confirming dismisses the popup and finishes the activity, which ends the whole flow.
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
                PushAgreeDialog.this
                , getString(Msg, year, month, day)
                , v -> {
                    mTmoneyDialog.dismiss();
                    finish();
                }
                , getString(R.string.btn_check)
                , false);
    }

    void updatePushSet(String YN) {
        // The fields are assigned before the request so that onConnectionSuccess saves exactly the
        // values that were sent. The arguments are the manage number followed by the marketing,
        // content and night flags, in that order.
        mMrkgYN = YN;
        mNightYN = YN;
        mContentYN = YN;
        new MRKG0002Instance(this, this).execute(mMemberData.getManageNumber(), mMrkgYN, mContentYN, mNightYN);
    }

    @Override
    public void onClick(View v) {
        // A blocked click is dropped, including the close button.
        if (!preventDoubleClick(v.getId())) return;

        if (v == mBtnAgree) {
            updatePushSet("Y");

        } else if (v == mBtnDisAgree) {
            //동의해지일대, 교통카드 동의 유무 검사 하여 팝업처리
            if (TextUtils.equals("Y", mTmoneyData.getInscYn())) {
                // The cancel listener only dismisses the popup. The confirm listener dismisses it
                // and then sends "N", so nothing changes unless the user confirms.
                mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
                        PushAgreeDialog.this
                        , getString(R.string.msg_push_disagree_msg1)
                        , v1 -> mTmoneyDialog.dismiss()
                        , v1 -> {
                            mTmoneyDialog.dismiss();
                            updatePushSet("N");
                        }
                        , getString(R.string.btn_cancel)
                        , getString(R.string.btn_check)
                        , false);
            } else {
                updatePushSet("N");
            }


        } else if (v == mBtnClose) {
            finish();

        }
    }

    @Override
    public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
        LogHelper.i(TAG, "MRKGRequest Failed : "+ eApi +", code : " + code + ", msg : " + message);
        // message is passed on unchanged. When it is empty, showErrorDialog shows the default
        // text.
        showErrorDialog(message);
    }

    @Override
    public void onConnectionSuccess(String s, ResponseDTO responseDTO) {
        //푸쉬설정 변경
        if (responseDTO.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002)) {
            // Only MRKG_0002 responses are handled. The flags are saved before branching, so
            // settings are updated even if the follow-up INSC call fails.
            mSettingsData.setTermAgreeInfo(mMrkgYN, mContentYN, mNightYN);
            //푸쉬설정 OFF 일경우 교통카드서비스 한번더 호출 필요.!
            if (TextUtils.equals("N", mMrkgYN)) {
                // Withdraws the "INSC" agreement with use_agree "N". An error shows its message
                // through showErrorDialog, and success shows the disagree message, which closes
                // the activity on confirm.
                MemberInfoRequestData memberInfoRequestData = new MemberInfoRequestData();
                memberInfoRequestData.setAgree_dvs("INSC");
                memberInfoRequestData.setUse_agree_yn("N");
                MemberObserve.getInstance().modifyAgreeList(memberInfoRequestData)
                        .doOnError(throwable -> showErrorDialog(throwable.getMessage()))
                        .doOnSubscribe(disposable -> addDisposable(disposable))
                        .subscribe(memberInfoResult -> {
                            showFinalDialog(R.string.msg_push_disagree_msg2);
                        });

            } else {
                // When agreeing, no follow-up call is needed, so the confirmation is shown at
                // once.
                showFinalDialog(R.string.msg_push_agree_msg1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_agree);
        AppManager.getInstance(getApplicationContext()).setFont( (ViewGroup) findViewById(android.R.id.content));
        mSettingsData = SettingsData.getInstance(this);
        mTmoneyData = TmoneyData.getInstance(this);
        mMemberData = MemberData.getInstance(this);
        // The saved flags stand until updatePushSet replaces all three.
        mMrkgYN = mSettingsData.getAgreeMarketingYN();
        mContentYN = mSettingsData.getAgreeContentYN();
        mNightYN = mSettingsData.getAgreePushNightYN();
        mBtnAgree = findViewById(R.id.btn_agree);
        mBtnDisAgree = findViewById(R.id.btn_disagree);
        mBtnClose = findViewById(R.id.btn_close);
        // All three buttons share onClick, which tells them apart by reference.
        mBtnAgree.setOnClickListener(this);
        mBtnDisAgree.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);


        changeFont();
    }



}
