/*
 * Wraps the Google Play advertising ID lookup in an RxJava Single, so callers can choose the
 * thread it runs on.
 */
package com.fenlera.rx;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.fenlera.log.LogHelper;

import io.reactivex.Single;

public class CommonObserve {
    public final static String TAG = "CommonObserve";


    /**
     * 광고 ID 취득
     */
    public static Single<String> getAdvertisingIdInfo(Context context) {
        LogHelper.i(TAG, "getAdvertisingIdInfo()");

        // The blocking lookup runs only on subscription, on the subscriber's thread, and any
        // failure, including an unavailable Play service, reaches onError.
        Single<String> Advertising = Single.create(emitter -> {
            try {
                String adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                LogHelper.i(TAG, "getAdvertisingIdInfo::" + adId);
                emitter.onSuccess(adId);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
        return Advertising;
    }

}
