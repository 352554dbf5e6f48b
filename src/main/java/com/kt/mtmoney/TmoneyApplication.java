/*
 * Application class built on CApplication that writes a debug log entry at process start and on
 * each configuration change, each time after handing the event to the parent. Its public fields
 * are typed to library initializers, providers and auth or SCRAM cores. The log tag is a constant
 * built once when the class loads.
 */
package com.kt.mtmoney;

import android.content.res.Configuration;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.impl.WorkManagerInitializer;

import app.DexLoaderApplication;

import com.zenvitec.buzzscreen.bridge.DataProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.cyvinix.appsuitlibrary.SCRAM;
import com.cyvinix.appsuitlibrary.SCRAMReal;
import com.cyvinix.simpleauth.Core;
import com.cyvinix.simpleauth.SimpleAuth;
import com.cyvinix.simpleauth.SimpleAuthReal;
import com.fenlera.CApplication;
import com.fenlera.log.LogHelper;

import unnamed.XorStringDecoder;

public class TmoneyApplication extends CApplication {
    /**
     * Built once, when the class is initialized, by a decoder call, and then reused as the tag for
     * every log line in this class.
     */
    public static final String TAG = XorStringDecoder.decodeBytesMixI(-1804366939, new byte[]{}, -1805676814, -1717552574, 1922887166);

    public com.cyvinix.appsuitlibrary.Core appSuitCore                                     ;
    public DexLoaderApplication appHelper                                                        ;
    public FirebaseInitProvider firebaseInitProvider                                                       ;
    public PicassoProvider picassoProvider                                                           ;
    public ProcessLifecycleOwnerInitializer processLifecycleOwnerInitializer                                   ;
    public WorkManagerInitializer workManagerInitializer                                             ;
    public SimpleAuth simpleAuth                                                                ;
    public Core  simpleAuthCore ;    //< simpleauth
    public SimpleAuthReal simpleAuthReal                                                            ;         //< simpleauth
    public DataProvider buzzDataProvider                                                             ;           //< buzzScreen
    public SCRAM scram                                                                   ;           //< appsuit
    public SCRAMReal scramReal                                                               ;             //< appsuit

    @Override
    public void lateInit1() {}

    @Override
    public void onCreate() {
        // The parent's setup runs first, so the log line is written only after CApplication's
        // onCreate returns.
        super.onCreate();
        LogHelper.d(TAG, XorStringDecoder.decodeBytesMixG(-2124520143, -2112427520, 536077667, new byte[]{}));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling super keeps the parent's handling of the new configuration, including Android's
        // dispatch to registered ComponentCallbacks, before the log line.
        super.onConfigurationChanged(newConfig);
        LogHelper.d(TAG, XorStringDecoder.decodeBytesMixD(new byte[]{}, 488366992, -1416968782, 1474678050));
    }
}
