/*
 * Schedules or cancels five AlarmManager wake-ups, each aimed at its own broadcast receiver: load
 * manager, live check, TPO, simple setup and balance check. setAlarm is the public entry point and
 * uses stored preference flags and the partner platform to decide, alarm by alarm, whether to
 * register or cancel it. Every set method except the balance check first skips registration when
 * the requested start is too close to the stored last start time. Each registration then cancels
 * the matching PendingIntent and schedules a new one. From API 23 this is a one-shot alarm that
 * may fire while idle; below that it is an inexact repeating alarm using the stored interval.
 */
package com.fenlera.content;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LiveCheckService;

public class Alarm {

    private final String TAG = Alarm.class.getSimpleName();

    private final Context mContext;
    private final TmoneyData mTmoneyData;
    private final SettingsData mSettingsData;
    private final SimpleSetupData mSimpleSetupData;
    private final TempData mTempData;
    /**
     * May be null if the system service is unavailable; every method checks it before use, and a
     * null manager turns each set and cancel into a no-op apart from logging.
     */
    private final AlarmManager mAlarmManager;

    /**
     * Action put on the live-check broadcast when it is registered. It starts as the ALARM tag and
     * can be replaced through setLiveCheckAction.
     */
    private String mIntroAction;

    public Alarm(Context context) {
        this.mContext = context;
        this.mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.mTmoneyData = TmoneyData.getInstance(context.getApplicationContext());
        this.mSettingsData = SettingsData.getInstance(context.getApplicationContext());
        this.mSimpleSetupData = SimpleSetupData.getInstance(context.getApplicationContext());
        this.mTempData = TempData.getInstance(context.getApplicationContext());
        this.mIntroAction = LiveCheckService.CALL_TAG.ALARM.getTag();
    }

    /**
     * 로드매니저 해제
     */
    private void cancelLoadManagerAlarm() {
        LogHelper.d(TAG, ">>>>> cancelLoadManagerAlarm");
        if( mAlarmManager != null ) {
            // Built with the same receiver, null action and request code 0 as in
            // setLoadManagerAlarm, so AlarmManager matches it to the registered alarm and cancels
            // it.
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, LoadManagerReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 로드매니저 등록
     */
    private void setLoadManagerAlarm(long startTime) {

        long lastTime = mTempData.getLoadManagerStartLastTime();
        int interval = mTmoneyData.getLoadManagerCycle();

        LogHelper.d(TAG, ">>>>> setLoadManagerAlarm interval : " + interval + ", startTime : " + startTime + ", lastTime : " + lastTime + (mAlarmManager == null ? "mAlarmManager null" : ""));
        // Skips when the gap to the last start is shorter than one cycle plus 10 seconds. Example:
        // a cycle of 60000 ms, lastTime 1000000 and startTime 1050000 give 70000 > 50000, so
        // nothing is scheduled. Because of Math.abs, a startTime earlier than lastTime is judged
        // by distance too.
        if( interval + 10 * 1000 > Math.abs(startTime - lastTime) ) {
            LogHelper.d(TAG, ">>>>> setLoadManagerAlarm return " + (interval + 10 * 1000) + " / " + Math.abs(startTime - lastTime));
            return;
        }

        if( mAlarmManager != null ) {
            // Cancelling before re-registering leaves only one pending load-manager alarm,
            // whatever was scheduled before.
            cancelLoadManagerAlarm();

            LogHelper.d(TAG, ">>>>> setLoadManagerAlarm regi");
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, LoadManagerReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Here the interval is not passed, so the alarm fires only once; a later call to
            // setAlarm is needed for it to fire again. Only the pre-M branch repeats by itself.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            else
                mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        }
    }

    /**
     * 라이브체크매니저 해제
     */
    private void cancelLiveCheckManagerAlarm() {
        LogHelper.d(TAG, ">>>>> cancelLiveCheckManagerAlarm");
        if( mAlarmManager != null ) {
            // Both tags are cancelled because the live-check alarm may have been registered under
            // either one, depending on mIntroAction at that time.
            for (String action : new String[] {LiveCheckService.CALL_TAG.ALARM.getTag(), LiveCheckService.CALL_TAG.INTRO.getTag()}) {
                PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), action, LiveCheckReceiver.class, 0,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mAlarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * 라이브체크매니저 등록
     */
    private void setLiveCheckManagerAlarm(long startTime) {

        long lastTime = mTempData.getLiveCheckManagerStartLastTime();
        long interval = mTmoneyData.getLiveCheckCycle();

        LogHelper.d(TAG, ">>>>> setLiveCheckManagerAlarm interval : " + interval + ", startTime : " + startTime + ", lastTime : " + lastTime + (mAlarmManager == null ? "mAlarmManager null" : ""));
        // 이 기준치(10초)로 동안의 중복은 허용하도록 함
        if( interval + 10 * 1000 > Math.abs(startTime - lastTime) ) {
            LogHelper.d(TAG, ">>>>> setLiveCheckManagerAlarm return " + (interval + 10 * 1000) + " / " + Math.abs(startTime - lastTime));
            return;
        }

        if( mAlarmManager != null ) {
            cancelLiveCheckManagerAlarm();

            LogHelper.d(TAG, ">>>>> setLiveCheckManagerAlarm regi");
            // The action comes from mIntroAction, so the receiver can tell which caller tag
            // scheduled this run.
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), mIntroAction, LiveCheckReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            else
                mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        }
    }


    /**
     * TPO 해제
     */
    private void cancelTpoAlarm() {
        LogHelper.d(TAG, ">>>>> cancelTpoAlarm");
        if( mAlarmManager != null ) {
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, TpoReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * TPO 등록
     */
    private void setTpoAlarm(long startTime) {

        // Unlike the other alarms, the TPO interval is read from TempData, not TmoneyData.
        int interval = mTempData.getTpoInterval();
        long lastTime = mTempData.getTpoStartLastTime();

        LogHelper.d(TAG, ">>>>> setTpoAlarm interval : " + interval + ", startTime : " + startTime + ", lastTime : " + lastTime + (mAlarmManager == null ? "mAlarmManager null" : ""));
        // The threshold is five intervals with no 10-second margin. Example: an interval of 60000
        // ms needs a gap of at least 300000 ms before the alarm is registered again.
        if( interval * 5 > Math.abs(startTime - lastTime) ) {
            LogHelper.d(TAG, ">>>>> setTpoAlarm return " + (interval * 5) + " / " + Math.abs(startTime - lastTime));
            return;
        }

        if( mAlarmManager != null ) {
            cancelTpoAlarm();

            LogHelper.d(TAG, ">>>>> setTpoAlarm regi");
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, TpoReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            else
                mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        }
    }


    /**
     * 간편설정용 해제
     */
    private void cancelSimpleSetupAlarm() {
        LogHelper.d(TAG, ">>>>> cancelSimpleSetupAlarm");
        if( mAlarmManager != null ) {
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, SimpleSetupReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 간편설정용 등록
     */
    private void setSimpleSetupAlarm(long startTime) {

        long lastTime = mTempData.getSimeplesetupStartLastTime();
        int interval = mTmoneyData.getSimpleSetupCycle();

        LogHelper.d(TAG, ">>>>> setSimpleSetupAlarm interval : " + interval + ", startTime : " + startTime + ", simeplesetupStartLastTime : " + lastTime + (mAlarmManager == null ? "mAlarmManager null" : ""));
        // Same guard as the load-manager alarm, but it returns without logging the skip.
        if( interval + 10 * 1000 > Math.abs(startTime - lastTime) ) {
            return;
        }

        if( mAlarmManager != null ) {
            cancelSimpleSetupAlarm();

            LogHelper.d(TAG, ">>>>> setSimpleSetupAlarm regi");
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, SimpleSetupReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            else
                mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime, interval, pendingIntent);
        }
    }


    /**
     * 잔액체크용 해제
     */
    private void cancelBalanceCheckAlarm() {
        LogHelper.d(TAG, ">>>>> cancelBalanceCheckAlarm");
        if( mAlarmManager != null ) {
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, BalanceCheckReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mAlarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 잔액체크용 등록
     */
    private void setBalanceCheckAlarm() {

        // The delay from now comes from the configured limit-balance time. There is no last-time
        // guard, so each call re-registers the alarm and pushes its firing time out to now plus
        // this interval.
        long interval = DateTimeHelper.get24HourInterval(mSettingsData.getLimiteBalanceTime());
        long startTime = System.currentTimeMillis();

        LogHelper.d(TAG, ">>>>> setBalanceCheckAlarm interval : " + interval + ", startTime : " + startTime + (mAlarmManager == null ? "mAlarmManager null" : ""));
        if( mAlarmManager != null ) {
            cancelBalanceCheckAlarm();

            LogHelper.d(TAG, ">>>>> setBalanceCheckAlarm regi");
            PendingIntent pendingIntent = TEtc.getInstance().getBroadcast(getContext(), null, BalanceCheckReceiver.class, 0,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The first run is at now plus interval; on older APIs it then repeats every interval.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                mAlarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime + interval, pendingIntent);
            else
                mAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime + interval, interval, pendingIntent);
        }
    }


    public Context getContext() {
        return mContext;
    }

    /**
     * Entry point that updates every alarm in one pass, using startTime as the first trigger time
     * for all of them except the balance check. Each alarm is either set, which may be skipped by
     * its guard, or cancelled, so a disabled feature also removes any alarm left from an earlier
     * call.
     */
    public void setAlarm(long startTime) {
        LogHelper.d(TAG, ">>>>> startTime : " + startTime +
                ", isPrepaidTmoneyAutoLoad() : " + mTmoneyData.isPrepaidTmoneyAutoLoad() +
                ", getJoinCard() : " + mTmoneyData.getJoinCard() +
                ", isTpoUse() : " + mSettingsData.getTpoAlarmYN());

        // The load manager runs only while its stored flag is on.
        if( mTmoneyData.isSetLoadManagerAlarm() ) {
            setLoadManagerAlarm(startTime);
        } else
            cancelLoadManagerAlarm();

        // The live check has no enabling condition and is always attempted; only its time guard
        // can skip it.
        setLiveCheckManagerAlarm(startTime);

        // TPO runs only on the MTMONEY partner platform.
        if( mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY) ) {
            setTpoAlarm(startTime);
        } else
            cancelTpoAlarm();

        // Simple setup also needs MTMONEY, plus a simple-setup status of prince or king.
        if( mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY) && (mSimpleSetupData.isMyStatusPrince() || mSimpleSetupData.isMyStatusKing()) ) {
            setSimpleSetupAlarm(startTime);
        } else
            cancelSimpleSetupAlarm();

        // The balance check follows the balance push setting.
        if( mSettingsData.getPushBalance() ) {
            setBalanceCheckAlarm();
        } else
            cancelBalanceCheckAlarm();
    }

    /**
     * Affects only later registrations. An alarm that is already pending keeps its old action
     * until setAlarm registers it again.
     */
    public void setLiveCheckAction(String action) {
        mIntroAction = action;
    }
}
