/*
 * Runs a short-lived foreground service that makes one ack call on a Tmoney object and then stops
 * itself, whether that call succeeds or fails. The Tmoney instance is built in onCreate, so it
 * exists before any onStartCommand uses it, and each start command sends a new ack with this
 * service as the listener.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obsavan.tmoney.service.listener.OnTmoneyListener;
import com.fenlera.log.LogHelper;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.ServiceUtil;

public class AckService extends Service implements OnTmoneyListener {
    private final String TAG = AckService.class.getSimpleName();

    final int FOREGROUND_NOTIFICATION_ID = 23409834;

    private Tmoney mTmoney;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);
        mTmoney = new Tmoney(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        ServiceUtil.stopForeground(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG,">>>>> onStartCommand");
        // The result comes back through onTmoneySuccess or onTmoneyFail, and both of them call
        // stopSelf.
        mTmoney.ack(null,this);
        // START_NOT_STICKY stops the system from recreating the service after it is killed, so an
        // ack that was cut off is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onTmoneyFail(String errorCode, String errorMessage) {
        stopSelf();
    }

    @Override
    public void onTmoneySuccess(String cardNo, String userNo, int balance) {
        LogHelper.d(TAG,">>>>> onTmoneySuccess");
        stopSelf();
    }
}
