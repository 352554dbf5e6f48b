/*
 * Shows and edits the user's notification settings: marketing, content and night push consent,
 * daily attendance push, a lock-screen companion app toggle, and, for one partner platform, a
 * daily balance-check alarm. onStart loads the agreement list and sends MRKG0001, whose success
 * copies the stored consent flags from SettingsData onto the toggles. Consent toggles revert their
 * own click flip and send MRKG0002 through toggle_push, and the toggles change only when
 * onConnectionSuccess writes the confirmed values back. The balance section schedules a broadcast
 * to BalanceCheckReceiver through AlarmManager. onCreate must bind the views before onResume and
 * the click handlers touch them, and the balance views exist only when the partner check in
 * onCreate passes.
 */
package com.fenlera.svc.settings.push.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenvitec.buzzscreen.migration.MigrationHost;
import com.soldarix.utils.DateUtil;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.BalanceCheckReceiver;
import com.fenlera.content.instance.GCMInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0001Instance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.MemberObserve;
import com.fenlera.svc.settings.fragment.SettingTpoFragment;
import com.fenlera.utils.MarketLink;

import io.reactivex.Single;

import java.util.ArrayList;

/**
 * Implements OnConnectionListener so that the MRKG0001 and MRKG0002 requests built with this
 * activity as listener report back to onConnectionSuccess and onConnectionError here.
 */
public class PushSettingActivity extends TmoneyActivity implements APIInstance.OnConnectionListener
{
    /**
     * TmoneyProgress Dialog
     */
    private TmoneyProgressDialog mTmoneyProgress;

    /**
     * SettingsData
     */
    private SettingsData mSettingsData;

    /**
     * TMoney Data
     */
    private TmoneyData mTmoneyData;

    /**
     * Member Data
     */
    private MemberData mMemberData;

    /**
     * SettingTpoFragment
     */
    private SettingTpoFragment fragment_setting_tpo;

    /**
     * Tag
     */
    private final String TAG = getClass().getSimpleName();

    /* Fields */
    private Context mContext;

    /*마케팅 수신 동의 schema 동의 상태*/
    private String marketingYN = "";
    /**
     * Together with marketingYN, holds the Y/N values from the last toggle_push call; the
     * MRKG_0002 branch of onConnectionSuccess persists and redraws from these fields, so they
     * describe the most recent request, not the server's answer.
     */
    private String contentYN = "";
    private String nightYN = "";


    /**
     * Shared by several flows (marketing confirm, locker install prompt, error dialog, agree-date
     * notice) and reassigned by each; showErrorDialog checks isShowing so it does not stack a
     * second dialog.
     */
    private TmoneyDialog tmoneyDialog = null;
    /**
     * Set by both conformTermsDialog overloads; the settings-dialog listeners null-check it before
     * dismissing.
     */
    private TmoneySettingDialog tmoneySettingDialog;

    /**
     * Marketing Y/N as last confirmed by the server; showAgreeDateDialog compares against it, e.g.
     * "Y" then "N" shows the withdrawal notice while "Y" then "Y" shows nothing.
     */
    private String beforeMarketing = "";

    /**
     * Filled from the param of the INSC entry that selectAgreeList returns in onStart.
     */
    private String urlInsc = "";

    /**
     * Container of the balance-alarm section, made visible only for the MTMONEY partner platform
     * in onCreate.
     */
    private LinearLayout mLinearLayout;

    /*요금 알림 버튼*/
    private ToggleButton btn_setting_push_balance;

    /*티머니 잠금화면 버튼*/
    private ToggleButton btn_locker_push_setting;

    /**
     * This view and the three that follow are bound only on the MTMONEY branch of onCreate and
     * stay null otherwise; they are reached only through the balance toggle, which exists on that
     * same branch.
     */
    private LinearLayout ll_am_7oclock;

    private LinearLayout ll_pm_4oclock;

    private RadioButton rb_am_7oclock;

    private RadioButton rb_pm_4oclock;

    /**
     * Marketing consent; its checked state is the reference the content and night branches use to
     * decide whether the terms dialog is needed first.
     */
    private ToggleButton btn_toggle_setting_marketing;

    /**
     * Bound to R.id.btn_setting_push_alarm_midnight, the id OnclickPush and isClickOnTime test for
     * the night branch.
     */
    private ToggleButton btn_setting_push_night_alarm;
    private ToggleButton btn_toggle_setting_contents;

    /*티머니 출석체크*/
    private ToggleButton btn_toggle_setting_attend;

    /**
     * Renders the HTML explanation text and binds the locker toggle to OnclickPush; onResume sets
     * this toggle, so onCreate has to call this method first.
     */
    private void SetTmoneyLocker()
    {

        final TextView tv_locker_setting_explain = (TextView) findViewById(R.id.tv_locker_setting_explain);
        TEtc.getInstance().fromHtml(tv_locker_setting_explain, getString(R.string.str_locker_setting_explain));

        btn_locker_push_setting = (ToggleButton) findViewById(R.id.btn_locker_push_setting);
        btn_locker_push_setting.setOnClickListener(OnclickPush);
    }

    /**
     * 출석체크 버튼 설정
     */
    private void checkNewAdSetting() {
        btn_toggle_setting_attend = (ToggleButton)findViewById(R.id.btn_toggle_setting_attend);
        btn_toggle_setting_attend.setOnClickListener(OnclickPush);
        // Today's date as an eight-digit yyyyMMdd string, the same form getStrNewAdUpdateTime is
        // compared in.
        String date = DateTimeHelper.date("yyyyMMdd");
        // The attend toggle is synced from stored data only when the stored update day is today;
        // on any other day it keeps its layout default until onStart's ATTEND entry calls
        // attendToggleCheck.
        if (mTmoneyData.getStrNewAdUpdateTime().equals(date)) {//오늘
            attendToggleCheck();
        }
    }

    private void attendToggleCheck(){
        // Comparing on the literal means a null or any value other than "Y" unchecks the toggle.
        if("Y".equals(mTmoneyData.getStrAttendPush())) {
            btn_toggle_setting_attend.setChecked(true);
        }else {
            btn_toggle_setting_attend.setChecked(false);
        }
    }

    /**
     * Shared click handler for the consent, attend, balance and locker toggles. A ToggleButton
     * flips its checked state before this runs, so branches that call setChecked(!isChecked())
     * undo that flip and leave the old state visible until the server confirms.
     */
    View.OnClickListener OnclickPush = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Drops a repeated click on the same view within the debounce window before any state
            // changes.
            if (!isClickOnTime(view.getId()))
            {
                return;
            }

            // Shown for every branch and dismissed at the end of this method; asynchronous
            // requests started here also dismiss it in their own callbacks.
            mTmoneyProgress.show();
            final int id = view.getId();
            if (id == R.id.btn_toggle_setting_contents)
            {
                // After this revert isChecked is the old state, so the request sends its opposite:
                // content on, tap, revert to on, toggle_push(..., false, ...).
                btn_toggle_setting_contents.setChecked(!btn_toggle_setting_contents.isChecked());
                // Without marketing consent, content cannot change alone; the terms dialog's agree
                // path sends marketing and content inverted together.
                if(!TextUtils.equals("Y", mSettingsData.getAgreeMarketingYN())){
                    conformTermsDialog(true);
                }else{
                    if(btn_toggle_setting_contents.isChecked()){
                        toggle_push(btn_toggle_setting_marketing.isChecked(), false, btn_setting_push_night_alarm.isChecked());
                    }else{
                        toggle_push(btn_toggle_setting_marketing.isChecked(), true, btn_setting_push_night_alarm.isChecked());
                    }
                }
            }
            else if (id == R.id.btn_toggle_setting_attend){

                // Here isChecked is the requested new state. Turning attend on without marketing
                // consent unchecks it, asks for terms, and on agree re-checks it, consents to all
                // three flags and sends ATTEND; turning it off sends ATTEND directly.
                if(btn_toggle_setting_attend.isChecked()) {
                    if(!mSettingsData.isAgreeMarketingYN()) {
                        btn_toggle_setting_attend.setChecked(false);
                        conformTermsDialog()
                                .subscribe(aBoolean -> {
                                    if(aBoolean) {
                                        btn_toggle_setting_attend.setChecked(true);
                                        toggle_push(true, true, true);
                                        settingAttend();
                                    }
                                });
                    }else{
                        settingAttend();
                    }
                }else {
                    settingAttend();
                }

            }
            else if (id == R.id.btn_toggle_setting_marketing) {
                // After the revert, an unchecked marketing toggle means the user turned it on,
                // which grants all three flags at once; a checked one means the user is turning it
                // off, which needs the confirm dialog below.
                btn_toggle_setting_marketing.setChecked(!btn_toggle_setting_marketing.isChecked());
                if (!btn_toggle_setting_marketing.isChecked())
                {
                    // 전부 팝업없이 동의

                    toggle_push(true, true, true);
                }
                else
                {
                    // Keeps marketing visibly on while the confirm dialog is open; only
                    // PushSettingListner turns it off.
                    btn_toggle_setting_marketing.setChecked(true);
                    tmoneyDialog = TEtc.getInstance().TmoneyDialog(PushSettingActivity.this, R.string.msg_setting_alarm_descript,
                            DialogCancelListner, PushSettingListner, R.string.btn_cancel, R.string.btn_check, false);
                }
            }

            else if (id == R.id.btn_setting_push_alarm_midnight)
            {
                // Guards the cast-free toggle calls so only the ToggleButton with this id drives
                // the night branch.
                if (view instanceof ToggleButton)
                {
                    // Reverts the flip, so !isChecked below is the requested value: night off,
                    // tap, revert to off, request night = true.
                    btn_setting_push_night_alarm.setChecked(!btn_setting_push_night_alarm.isChecked());
                    if (btn_toggle_setting_marketing.isChecked())
                    {
                        if (!btn_setting_push_night_alarm.isChecked())
                        {
                            toggle_push(btn_toggle_setting_marketing.isChecked(), btn_toggle_setting_contents.isChecked(), !btn_setting_push_night_alarm.isChecked());
                        }
                        else
                        {
                            toggle_push(btn_toggle_setting_marketing.isChecked(), btn_toggle_setting_contents.isChecked(), !btn_setting_push_night_alarm.isChecked());
                        }
                    }
                    else
                    {
                        // Without marketing consent the request goes through the terms dialog,
                        // whose agree listener inverts marketing, content and night together.
                        conformTermsDialog(false);
                    }
                }
            }




            // A separate if chain from the consent branches above; the balance toggle is not
            // reverted, so its new state is stored directly and the radios and alarm follow it.
            if (id == R.id.btn_setting_push_balance)
            {
                mSettingsData.setPushBalance(btn_setting_push_balance.isChecked());
                radioGrounSetting();
            }

            else if (id == R.id.btn_locker_push_setting)
            {
                // A non-null launch intent for the companion package means it is installed on the
                // device.
                if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.fenlera.slide") != null)
                {

                    // Installed and already agreed opens the companion app in a new task;
                    // installed but not agreed registers "Y" with the server, and toggleHandler
                    // sets the toggle from the result.
                    if (mTmoneyData.isLockerTermsAgree())
                    {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.fenlera.slide");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    else
                    {
                        GCMInstance instance = new GCMInstance(PushSettingActivity.this, getApplicationContext());
                        instance.registerLockerTerms("Y", true, toggleHandler);
                    }
                }
                else
                {
                    // Not installed but still agreed registers "A"; the result listener is empty,
                    // so only toggleHandler reflects the outcome on screen.
                    if (mTmoneyData.isLockerTermsAgree())
                    {
                        GCMInstance instance = new GCMInstance(PushSettingActivity.this, getApplicationContext());
                        instance.setOnServerUtilitiesListener(new GCMInstance.OnServerUtilitiesListener()
                        {
                            @Override
                            public void OnServerUtilitiesResult(boolean bResult)
                            {
                            }
                        });
                        instance.registerLockerTerms("A", false, toggleHandler);
                    }
                    else
                    {
                        if (tmoneyDialog != null)
                        {
                            tmoneyDialog = null;
                        }
                        // Not installed and not agreed prompts for installation: cancel unchecks
                        // the toggle the click just flipped, and confirm opens the store listing.
                        tmoneyDialog = new TmoneyDialog(PushSettingActivity.this, getString(R.string.msg_setting_slide), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                tmoneyDialog.dismiss();
                                btn_locker_push_setting.setChecked(false);
                            }
                        }, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                MarketLink.launchTmoneySlideAppMarket(getApplicationContext());
                                tmoneyDialog.dismiss();
                            }
                        }, getString(R.string.btn_cancel), getString(R.string.btn_check));
                        tmoneyDialog.setCancelable(false);
                        tmoneyDialog.show();
                    }
                }
            }
            // Closes the progress shown above for branches that finished synchronously.
            mTmoneyProgress.dismiss();
        }
    };

    /**
     * Handles taps on both the row layouts and their radio buttons, so either target selects the
     * same time.
     */
    View.OnClickListener OnclickBalance = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int viewID = view.getId();
            // Time choices apply only while the balance toggle is on; otherwise both radios are
            // cleared and the alarm is left as it is.
            if (btn_setting_push_balance.isChecked())
            {
                if (viewID == ll_am_7oclock.getId() || viewID == rb_am_7oclock.getId())
                {
                    rb_am_7oclock.setChecked(true);
                    rb_pm_4oclock.setChecked(false);
                    // Hours of the day are stored on a 24-hour clock, so BALANCE_CHECK_7 is 7 am and
                    // BALANCE_CHECK_16 is 4 pm.
                    mSettingsData.setLimiteBalanceTime(SettingsData.BALANCE_CHECK_7);
                }
                else if (viewID == ll_pm_4oclock.getId() || viewID == rb_pm_4oclock.getId())
                {
                    rb_pm_4oclock.setChecked(true);
                    rb_am_7oclock.setChecked(false);
                    mSettingsData.setLimiteBalanceTime(SettingsData.BALANCE_CHECK_16);
                }
                // Reschedules with the newly stored hour; setAlarmBalanceCheck cancels the
                // previous alarm first.
                setAlarmBalanceCheck();
            }
            else
            {
                rb_pm_4oclock.setChecked(false);
                rb_am_7oclock.setChecked(false);
            }
        }
    };

    /**
     * Cancelling the marketing-off confirmation only closes the dialog, so marketing stays on.
     */
    private View.OnClickListener DialogCancelListner = view -> tmoneyDialog.dismiss();

    /**
     * Confirming marketing withdrawal sends N for all three flags and then forces attend off.
     */
    private View.OnClickListener PushSettingListner = view ->
    {
        toggle_push(false, false, false);
        // callOnClick runs the listener without toggling, so attend must be unchecked first for
        // OnclickPush to take its off path and send ATTEND "N".
        if(btn_toggle_setting_attend.isChecked()) {
            btn_toggle_setting_attend.setChecked(false);
        }

        btn_toggle_setting_attend.callOnClick();
        tmoneyDialog.dismiss();
    };

    /**
     * Redraws the balance radios from the stored hour and then reschedules or cancels the alarm to
     * match the toggle.
     */
    private void radioGrounSetting()
    {
        if (btn_setting_push_balance.isChecked())
        {
            // The TempData recent time is reset to 0 whenever the balance toggle is on here.
            TempData.getInstance(getApplicationContext()).setRecentTime(0L);
            rb_am_7oclock.setChecked(false);
            rb_pm_4oclock.setChecked(false);
            //기본값 오후 4시
            if (mSettingsData.getLimiteBalanceTime() == SettingsData.BALANCE_CHECK_7)
            {
                rb_am_7oclock.setChecked(true);
            }
            else
            {
                rb_pm_4oclock.setChecked(true);
            }
        }
        else
        {
            rb_am_7oclock.setChecked(false);
            rb_pm_4oclock.setChecked(false);
        }
        setAlarmBalanceCheck();
    }

    /**
     * Schedules the balance-check broadcast: the value DateTimeHelper derives from the stored hour
     * is both the delay to the first trigger and, below M, the repeat period.
     */
    private void setAlarmBalanceCheck()
    {
        long interval = DateTimeHelper.get24HourInterval(mSettingsData.getLimiteBalanceTime());
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null)
        {
            LogHelper.d(TAG, ">>>>> setAlarmBalanceCheck regi interval:"+interval);
            // The PendingIntent has the same receiver, request code 0 and FLAG_UPDATE_CURRENT
            // every time, so cancel matches the alarm scheduled earlier and at most one stays
            // pending.
            PendingIntent pi = TEtc.getInstance().getBroadcast(this, null, BalanceCheckReceiver.class,0, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pi);
            // With the toggle off, the cancel above is the whole effect.
            if (btn_setting_push_balance.isChecked())
            {
                // Below M a repeating alarm is set; from M on a one-shot alarm that may fire in
                // idle mode is used, and nothing in this method repeats it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                {
                    am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);//24시간
                }
                else
                {
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pi);//24시간
                }
            }
        }
    }

    /* 중복 클릭 방지용 마지막 클릭 시각과 뷰 */
    private long mLastClickTime = 0;
    /**
     * Updated only when isClickOnTime accepts a click. With the time starting at 0 and
     * elapsedRealtime counting from boot, the first click passes in practice.
     */
    private int mLastClickView = 0;


    /**
     * Receives registerLockerTerms results: what == 0 checks the locker toggle, and any other
     * value unchecks it.
     */
    private Handler toggleHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            LogHelper.i(TAG,"toggleHandler "+msg.what);
            btn_locker_push_setting.setChecked(msg.what == 0);
        }
    };

    /**
     * Agree path of the night-branch terms dialog. Marketing is off there, so inverting it sends
     * Y, and night was reverted, so inverting it sends the requested value: all three off becomes
     * Y, Y, Y.
     */
    private View.OnClickListener SettingDialogAgreeListner = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if(tmoneySettingDialog != null){
                tmoneySettingDialog.dismiss();
            }
            toggle_push(!btn_toggle_setting_marketing.isChecked(), !btn_toggle_setting_contents.isChecked(), !btn_setting_push_night_alarm.isChecked());
        }
    };

    /**
     * Agree path of the content-branch terms dialog: marketing and content are inverted, and night
     * is sent unchanged.
     */
    private View.OnClickListener onClickDialogAgreeFromPushListener = view ->
    {
        if(tmoneySettingDialog != null){
            tmoneySettingDialog.dismiss();
        }
        toggle_push(!btn_toggle_setting_marketing.isChecked(), !btn_toggle_setting_contents.isChecked(), btn_setting_push_night_alarm.isChecked());
    };

    /**
     * Cancel only closes the dialog; the consent toggles already show their reverted, unchanged
     * state.
     */
    private View.OnClickListener SettingDialogCancelListner = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if(tmoneySettingDialog != null){
                tmoneySettingDialog.dismiss();
            }
        }
    };

    /**
     * Rejects a click on the same view within 500 ms of the last accepted click; a click on a
     * different view is accepted and becomes the new reference.
     */
    private boolean isClickOnTime(int id)
    {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;

        // 중복 클릭 방지 시간 설정
        final long MIN_CLICK_INTERVAL = 500;


        if (elapsedTime < MIN_CLICK_INTERVAL)// 기준 시간보다 짧은 시간내에 연속으로 클릭시
        {
            if (mLastClickView == id)
            {
                return false;
            }
            else if (mLastClickView == R.id.btn_setting_push_alarm_midnight && id == R.id.btn_toggle_setting_marketing && id == R.id.btn_toggle_setting_contents)
            {
                //마케팅 푸쉬에서 야간 알람 수신 클릭 이후 바로 푸쉬 버튼 클릭시
                btn_toggle_setting_contents.setChecked(mSettingsData.isAgreeContentYN()); //기존값 복원
                return false;
            }
        }
        // Only accepted clicks move the window: tap at 1000 ms, same tap at 1300 rejected, same
        // tap at 1600 accepted, since 600 ms passed since 1000.
        mLastClickTime = SystemClock.elapsedRealtime();
        mLastClickView = id;
        return true;
    }

    /**
     * 마케팅 알림 및 야간 수신
     */
    private void toggle_push(final boolean isMarketingAlarm,final boolean isCheckContentAlarm, final boolean isCheckPushNight)
    {
        // The Y/N strings are kept in fields because the MRKG_0002 success handler persists and
        // redraws from them.
        marketingYN = isMarketingAlarm ? "Y" : "N";
        contentYN = isCheckContentAlarm? "Y" : "N";
        nightYN = isCheckPushNight ? "Y" : "N";

        LogHelper.i(TAG, "marketingYN : " + marketingYN);
        LogHelper.i(TAG, "contentYN : " + contentYN);
        LogHelper.i(TAG, "nightYN : " + nightYN);

        // Sends the asynchronous MRKG0002 update; the toggles are not touched here and change only
        // in onConnectionSuccess.
        new MRKG0002Instance(this, this).execute(mMemberData.getManageNumber(), marketingYN, contentYN, nightYN);
    }

    /**
     * Wraps the terms dialog in a Single that emits true on agree and false on cancel. The dialog
     * is created only when subscribed, and doOnTerminate dismisses it after either answer.
     */
    private Single<Boolean> conformTermsDialog()
    {
        return Single.<Boolean>create(emitter -> {
            tmoneySettingDialog = new TmoneySettingDialog(PushSettingActivity.this, getString(R.string.msg_setting_alarm_agree_descript),
                    v -> {
                        emitter.onSuccess(false);
                    },
                    v -> {
                        emitter.onSuccess(true);
                    }, getString(R.string.btn_cancel), getString(R.string.btn_agree));
            tmoneySettingDialog.setCanceledOnTouchOutside(false);
            tmoneySettingDialog.show();
        })
                .doOnTerminate(()-> tmoneySettingDialog.dismiss());
    }

    /**
     * Callback form of the terms dialog; isPush picks the content-branch agree listener instead of
     * the night-branch one.
     */
    private void conformTermsDialog(final boolean isPush){
        if(isPush){
            tmoneySettingDialog = new TmoneySettingDialog(PushSettingActivity.this, getString(R.string.msg_setting_alarm_agree_descript),
                    SettingDialogCancelListner, onClickDialogAgreeFromPushListener, getString(R.string.btn_cancel), getString(R.string.btn_agree));
        }else{
            tmoneySettingDialog = new TmoneySettingDialog(PushSettingActivity.this, getString(R.string.msg_setting_alarm_agree_descript),
                    SettingDialogCancelListner, SettingDialogAgreeListner, getString(R.string.btn_cancel), getString(R.string.btn_agree));
        }
        tmoneySettingDialog.setCanceledOnTouchOutside(false);
        tmoneySettingDialog.show();

    }

    /**
     * Sends ATTEND with the toggle's current state. On error the toggle is flipped back and a
     * toast shown, and on success it is re-synced from mTmoneyData when the result carries an
     * agree_dvs.
     */
    private void settingAttend(){
        MemberInfoRequestData requestData = new MemberInfoRequestData();
        requestData.setAgree_dvs("ATTEND");
        requestData.setUse_agree_yn(btn_toggle_setting_attend.isChecked() ? "Y" :"N");

        MemberObserve.getInstance().modifyAgreeList(requestData)
                .doOnError(throwable -> {
                    btn_toggle_setting_attend.setChecked(!btn_toggle_setting_attend.isChecked());
                    showErrorToast();
                })
                .doOnSubscribe(disposable -> onDisposable(disposable))
                .subscribe(memberInfoResult -> {
                    if(mTmoneyProgress.isShowing()){
                        mTmoneyProgress.dismiss();
                    }
                    if(memberInfoResult.getResultData().getAgree_dvs() != null) {
                        attendToggleCheck();
                    }
                });
    }

    /**
     * Sends INSC with the given Y/N; doOnTerminate closes the progress on both success and error.
     */
    private void updateInscState(final String useAgreeYn){
        MemberInfoRequestData requestData = new MemberInfoRequestData();
        requestData.setAgree_dvs("INSC");
        requestData.setUse_agree_yn(useAgreeYn);

        MemberObserve.getInstance().modifyAgreeList(requestData)
                .doOnError(throwable -> showErrorToast())
                .doOnTerminate(() -> mTmoneyProgress.dismiss())
                .doOnSubscribe(disposable -> onDisposable(disposable))
                .subscribe(memberInfoResult -> {
                    inscToggleCheck(mTmoneyData.getInscYn());
                });
    }

    /**
     * Closes the progress and logs the value; it changes no view.
     */
    private void inscToggleCheck(final String insYn){

        mTmoneyProgress.dismiss();

        LogHelper.i(TAG,"inscToggleCheck Start : "+insYn);
    }

    /**
     * Closes the screen with the reverse slide animation.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * Title-bar back button, routed through onBackPressed so the same animation is used.
     */
    View.OnClickListener Onclick = view -> onBackPressed();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here: the data singletons and progress dialog come first, and
        // setContentView must precede every findViewById.
        super.onCreate(savedInstanceState);
        mContext = this;
        mSettingsData = SettingsData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());

        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_saving));
        mTmoneyProgress.setCancelable(false);

        setContentView(R.layout.push_setting_activity);

        // May be null if the layout has no such fragment; onConnectionSuccess checks for that
        // before use.
        fragment_setting_tpo = (SettingTpoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_setting_tpo);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.setting_push);

        findViewById(R.id.btn_left).setOnClickListener(Onclick);

        btn_toggle_setting_marketing = (ToggleButton) findViewById(R.id.btn_toggle_setting_marketing);
        btn_toggle_setting_marketing.setOnClickListener(OnclickPush);
        btn_setting_push_night_alarm = (ToggleButton) findViewById(R.id.btn_setting_push_alarm_midnight);
        btn_setting_push_night_alarm.setOnClickListener(OnclickPush);
        btn_toggle_setting_contents = (ToggleButton) findViewById(R.id.btn_toggle_setting_contents);
        btn_toggle_setting_contents.setOnClickListener(OnclickPush);


        mLinearLayout = findViewById(R.id.linear_setting_push_balance);

        // Only the MTMONEY partner gets the balance section, so all balance views and listeners
        // are bound here and nowhere else.
        if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY))
        {
            mLinearLayout.setVisibility(View.VISIBLE);

            btn_setting_push_balance = (ToggleButton) findViewById(R.id.btn_setting_push_balance);
            btn_setting_push_balance.setOnClickListener(OnclickPush);
            btn_setting_push_balance.setChecked(mSettingsData.getPushBalance());

            ll_am_7oclock = (LinearLayout) findViewById(R.id.ll_am_7oclock);
            ll_pm_4oclock = (LinearLayout) findViewById(R.id.ll_pm_4oclock);
            ll_am_7oclock.setOnClickListener(OnclickBalance);
            ll_pm_4oclock.setOnClickListener(OnclickBalance);

            rb_am_7oclock = (RadioButton) findViewById(R.id.rbtn_am_7oclock);
            rb_pm_4oclock = (RadioButton) findViewById(R.id.rbtn_pm_4oclock);
            rb_am_7oclock.setOnClickListener(OnclickBalance);
            rb_pm_4oclock.setOnClickListener(OnclickBalance);

            // Also reschedules or cancels the balance alarm each time the screen is created.
            radioGrounSetting();
        }
        else
        {
            mLinearLayout.setVisibility(View.GONE);
        }
        /*티머니 잠금화면 버튼*/
        SetTmoneyLocker();

        checkNewAdSetting();


        // Applied last so the font reaches every view already in the content tree.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
    }



    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // When the lock-screen migration check passes, the stored terms flag is set locally
            // from whether the companion is installed; otherwise "A" is sent to the server and
            // toggleHandler updates the toggle when it answers.
            if (MigrationHost.isLockScreenAppActivated())
            {
                if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.fenlera.slide") != null)
                {
                    mTmoneyData.setStrLockerTerms("Y");
                }
                else
                {
                    mTmoneyData.setStrLockerTerms("A");
                }
            }
            else
            {
                new GCMInstance(this).registerLockerTerms("A", false, toggleHandler);
            }
            // Shows the stored flag immediately; a later toggleHandler message can still overwrite
            // it.
            boolean check = mTmoneyData.isLockerTermsAgree();
            LogHelper.d(TAG, "///// TmoneySlide is On ? :" + check);
            btn_locker_push_setting.setChecked(check);
        }
        catch (SecurityException e)
        {
            LogHelper.d(TAG, "#####goInstallLGUorSlide##### SetBuzzScreen SecurityException : " + e);
            isGoMarket();
        }
        catch (Exception e)
        {
            // 무시
        }

    }

    private void isGoMarket()
    {
        MarketLink.goInstallLGUorSlide(this, false);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
        // Replaces the saving-progress dialog from onCreate, so later dismiss calls act on this
        // querying dialog.
        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_querying));
        mTmoneyProgress.show();

        MemberObserve.getInstance().selectAgreeList()
                .doOnError(throwable -> showErrorDialog())
                .doOnSubscribe(disposable -> onDisposable(disposable))
                .subscribe(memberInfoResult -> {

                    // INSC entries store their param and close the progress, ATTEND entries
                    // re-sync the attend toggle, and other agreement types are ignored.
                    ArrayList<MemberInfoResultData> list = memberInfoResult.getResultList();

                    for(int i = 0; i < list.size(); i++){
                        MemberInfoResultData data = list.get(i);

                        switch (data.getAgree_dvs()){
                            case "INSC":
                                urlInsc = data.getParam();
                                LogHelper.e(TAG, "onResume Insc : "+mTmoneyData.getInscYn());
                                inscToggleCheck(mTmoneyData.getInscYn());
                                break;
                            case "ATTEND":
                                attendToggleCheck();
                                break;
                        }
                    }
                });

        // Runs in parallel with the agreement query; its success also dismisses the progress and
        // loads the consent toggles.
        new MRKG0001Instance(this, this).execute(mMemberData.getManageNumber());
    }

    /**
     * 네트워크 에러
     */
    private void showErrorDialog(){
        // Closes the progress if still open, then builds the error dialog only when none is
        // showing; its button finishes the activity.
        if(mTmoneyProgress != null && mTmoneyProgress.isShowing()){
            mTmoneyProgress.dismiss();
        }

        if (tmoneyDialog == null || !tmoneyDialog.isShowing())
        {
            String errorString = getString(R.string.msg_err_select_setting);
            tmoneyDialog = TEtc.getInstance().TmoneyDialog(PushSettingActivity.this, errorString, view -> finish(),
                    mContext.getString(R.string.btn_check), false);
            tmoneyDialog.setCanceledOnTouchOutside(false);
            tmoneyDialog.setCancelable(false);
        }
    }
    private void showAgreeDateDialog(String agreeMarketingYN){
        // Expects getCurrentTimeSDF to start with yyyyMMdd: characters 0-4 are the year, 4-6 the
        // month and 6-8 the day; a shorter string throws StringIndexOutOfBoundsException.
        String m_Yyyy = DateUtil.getCurrentTimeSDF().substring(0, 4);
        String m_MM = DateUtil.getCurrentTimeSDF().substring(4, 6);
        String m_dd = DateUtil.getCurrentTimeSDF().substring(6, 8);

        String agreeMessage = TextUtils.equals("Y", agreeMarketingYN) ?
                getString(R.string.msg_push_agree_msg1, m_Yyyy, m_MM, m_dd) : getString(R.string.msg_push_disagree_msg2, m_Yyyy, m_MM, m_dd);

        // The consent or withdrawal notice appears only when the value differs from the last
        // confirmed one.
        if(!TextUtils.equals(beforeMarketing, agreeMarketingYN)) {
            tmoneyDialog = new TmoneyDialog(PushSettingActivity.this, agreeMessage,
                    view -> tmoneyDialog.dismiss(), getString(R.string.btn_check));
            tmoneyDialog.setCancelable(false);
            tmoneyDialog.show();
        }
    }

    /**
     * Shared failure toast for the agreement-list updates.
     */
    private void showErrorToast(){
        String errorString = getString(R.string.toast_msg_err_update_setting);
        TEtc.getInstance().ToastShow(this, errorString);
    }

    @Override
    public void onConnectionSuccess(String pApi, ResponseDTO pResult)
    {
        // Closes the progress for both API responses.
        mTmoneyProgress.dismiss();
        if (pResult.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001))
        {
            // The MRKG_0001 branch reads the flags from mSettingsData rather than from pResult.
            btn_toggle_setting_marketing.setChecked(mSettingsData.isAgreeMarketingYN());
            btn_toggle_setting_contents.setChecked(mSettingsData.isAgreeContentYN());
            btn_setting_push_night_alarm.setChecked(mSettingsData.isAgreePushNightYN());

            if(fragment_setting_tpo != null) {
                fragment_setting_tpo.changeTpoToggle(mSettingsData.isTpoAlarmYN());
            }

            // Sets the baseline that the next showAgreeDateDialog compares against.
            beforeMarketing = mSettingsData.getAgreeMarketingYN();
        }
        else if (pResult.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002))
        {
            // Persists the values toggle_push sent and only then redraws the toggles to match
            // them.
            mSettingsData.setTermAgreeInfo(marketingYN, contentYN, nightYN);

            btn_toggle_setting_marketing.setChecked(marketingYN.equals("Y"));
            btn_toggle_setting_contents.setChecked(contentYN.equals("Y"));
            btn_setting_push_night_alarm.setChecked(nightYN.equals("Y"));

            showAgreeDateDialog(marketingYN);

            // Withdrawing marketing while INSC is "Y" also withdraws INSC through updateInscState.
            if(!TextUtils.equals("Y", marketingYN) && TextUtils.equals("Y", mTmoneyData.getInscYn())) {
                updateInscState("N");
            }

            // Updated after the notice so the dialog compares against the previous value, not the
            // new one.
            beforeMarketing = mSettingsData.getAgreeMarketingYN();
        }

    }

    @Override
    public void onConnectionError(APIConstants.EAPI_CONST eApiNo, String pErrorCode, String pErrorMsg)
    {
        LogHelper.i(TAG, "MRKGRequest Error : " + eApiNo + ", code : " + pErrorCode + ", msg : " + pErrorMsg);
        // A failed MRKG_0001 load shows the blocking error dialog that finishes the screen; a
        // failed MRKG_0002 update only shows a toast, and the reverted toggles keep their old
        // state.
        if (eApiNo.equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001))
        {
            showErrorDialog();
        }
        else if(eApiNo.equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002)){
            LogHelper.i(TAG, "MRKGRequest Error3 : " + eApiNo + ", code : " + pErrorCode + ", msg : " + pErrorMsg);
            Toast.makeText(getApplicationContext(), getString(R.string.toast_msg_err_update_setting), Toast.LENGTH_SHORT).show();
        }
    }
}
