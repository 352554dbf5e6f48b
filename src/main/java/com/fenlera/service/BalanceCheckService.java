/*
 * Checks the card balance through Tmoney.info at most once every INTERVAL, and posts notifications
 * when the telecom, phone number or card no longer match stored data, or when the balance is 3000
 * or less. Each start command first checks the telecom and phone number. Only when both match and
 * INTERVAL has passed since TempData's recent time does it record the new time and query. The
 * result arrives in onTmoneyInfoSuccess or onTmoneyInfoFail, and each path ends with stopSelf.
 */
package com.fenlera.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;

public class BalanceCheckService extends Service implements OnTmoneyInfoListener {
    private final String TAG = BalanceCheckService.class.getSimpleName();

    private Context mContext;
    private TmoneyData mTmoneyData;
    private Tmoney mTmoney;
    private TempData mTempData;

    private final int NOTIFICATION_ID = 0x15B38;
    private final int FOREGROUND_NOTIFICATION_ID = 850375860;

    /**
     * 86,400,000 ms is 24 hours.
     */
    private final long INTERVAL = 86_400_000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);

        LogHelper.d(TAG, ">>>>> onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServiceUtil.stopForeground(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These fields are set here rather than in onCreate, and the callbacks and
        // sendNotification() rely on an earlier start command having set them.
        mContext = getApplicationContext();
        mTmoneyData = TmoneyData.getInstance(mContext);
        mTempData = TempData.getInstance(mContext);

        long current = System.currentTimeMillis();
        LogHelper.d(TAG, ">>>>> onStartCommand : " + current + " | " + mTempData.getRecentTime() + " | " + INTERVAL);

        if (!DeviceInfoHelper.isAbleTelecom(mContext)) {
            LogHelper.d(TAG, ">>>>> stopSelf() invalid NetworkOperator");
            sendNotification();
            stopSelf();
        } else if (mTmoneyData.isDifferentTelecom(mContext) || mTmoneyData.isDifferentTelNo(mContext)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different uism");
            sendNotification();
            stopSelf();
        } else {
            // Example: a recent time of 1,000 and a current time of 86,401,000 give a difference
            // of exactly INTERVAL, so the query runs. The time is saved before the query, so a
            // failed query still uses up the day.
            if ((current - mTempData.getRecentTime()) >= INTERVAL) {
                mTempData.setRecentTime(current);
                mTmoney = new Tmoney(mContext);
                mTmoney.info(this);
            } else {
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTmoneyInfoFail(String errorCode, String errorMessage) {
        stopSelf();
    }

    @Override
    public void onTmoneyInfoSuccess(String cardNo, String userNo, int balance) {
        LogHelper.d(TAG, ">>>>> onTmoneyInfoSuccess");
        if (mTmoneyData.isDifferentTmoneyCard(cardNo)) {
            LogHelper.d(TAG, ">>>>> stopSelf() different tmoney");
            sendNotification();
            stopSelf();
        } else {
            // The 3000 limit includes 3000 itself; MoneyHelper.getKor formats the balance for the
            // title.
            if (balance <= 3000) {
                sendNotification(getString(R.string.msg_limit_push_title, MoneyHelper.getKor(balance)), getString(R.string.msg_limit_push_info));
            }
            stopSelf();
        }


    }

    /**
     * Opens the LOAD action inside this package only. Cancelling before notifying re-posts the
     * alert under the same ID instead of updating it in place.
     */
    private void sendNotification(final String title, final String msg) {
        final String mActionName = "com.fenlera.action.LOAD";
        final Intent intent = new Intent(mActionName);
        intent.setPackage(getPackageName());
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder builder = NotificationHelper.builder(this,
                "notification.channel.id.a.default",
                msg,
                title,
                msg,
                pendingIntent,
                R.drawable.balance_icon
        );

        NotificationHelper.cancel(this,NOTIFICATION_ID);
        NotificationHelper.notify(this, NOTIFICATION_ID, builder.build());

    }
    /**
     * Uses a builder preset by NotificationHelper, and a null builder posts nothing. The fixed ID
     * 99999 is separate from NOTIFICATION_ID, so this alert and the balance alert can show
     * together.
     */
    public void sendNotification() {
        final NotificationCompat.Builder builder = NotificationHelper.builder(mContext);

        if (builder == null) {
            return;
        }

        NotificationHelper.cancel(mContext,99999);
        NotificationHelper.notify(mContext, 99999, builder);
    }
}
