/*
 * Bound service that answers Messenger requests. onCreate builds a MsgRequestHandler and a
 * Messenger on it, and onBind gives each client that Messenger's binder, so every request arrives
 * in MsgRequestHandler.handleMessage.
 */
package com.zenvitec.buzzscreen.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

public class MessengerService extends Service {
    private final static String TAG = MessengerService.class.getSimpleName();

    private MsgRequestHandler requestHandler;
    private Messenger messenger;

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.d(TAG, "onBind");
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        LogHelper.d(TAG, "onCreate");
        // The no-argument Handler binds to the looper of onCreate's thread, the main thread, so
        // requests are handled there one at a time.
        requestHandler = new MsgRequestHandler();
        messenger = new Messenger(requestHandler);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
