package com.zenvitec.buzzad.benefit.presentation.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that stays up while push is registered, so the app's process is there when the
 * notification work is due. PushServiceUseCase starts and stops it and restarts it when it is gone.
 */
public abstract class PushService extends Service {
    static boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
