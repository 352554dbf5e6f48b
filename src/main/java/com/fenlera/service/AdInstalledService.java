/*
 * Reports app installs that came from ad campaigns to a reward server, then removes the stored
 * campaign entry once the server confirms success. An install reaches it either as a packageName
 * extra in a start intent or, on Android O and later, through a PackageReceiver registered while
 * the service is alive. Both paths look up a frcid and ads pair in FlexAdCpiPreferences and pass
 * it to sendData. SendDataTask builds a request whose fields and URL depend on frcid and sends it
 * through AdAjaxCallback. onResponse parses the reply in the matching format, removes the entry on
 * success and stops the service.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ServerConstants;
import com.fenlera.dto.AdClickResult;
import com.fenlera.dto.AdResultOhcResponse;
import com.fenlera.dto.AdResultResponse;
import com.fenlera.dto.AdResultTnkResponse;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.ReferenceManager;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.FlexAdCpiPreferences;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.NotificationHelper;
import com.fenlera.utils.ServiceUtil;

import java.util.HashMap;

public class AdInstalledService extends Service {
    private final String TAG = AdInstalledService.class.getSimpleName();

    /**
     * Intent extra key read by onStartCommand; a missing or empty value means no install is being
     * reported.
     */
    public static final String PACKAGE_NAME = "packageName";

    /**
     * Created when the service is constructed, so stopService runs on the main thread.
     */
    Handler mHandler = new Handler();

    final int NOTIFICATION_ID = 34239485;
    /**
     * 300000 ms is five minutes, the time the service waits for installs after a start that names
     * no package.
     */
    final int SERVICE_STOP_TIME = 300000;

    /**
     * Posted from onStartCommand and removed in onDestroy, so it cannot fire after the service is
     * gone.
     */
    Runnable stopService = new Runnable() {
        @Override
        public void run() {
            LogHelper.d(TAG, "stopService:stopSelf");
            stopSelf();
        }
    };

    private FlexAdCpiPreferences mFlexAdCpiPreferences;
    /**
     * Holds only the latest request's callback, because each SendDataTask replaces it.
     */
    private AdAjaxCallback mAdAjaxCallback;

    /**
     * Stays null below Android O, where subscribe registers nothing; unsubscribe checks for this.
     */
    PackageReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.d(TAG, "onCreate");

        // The notification is posted and the service made foreground only on O and later; below O
        // it runs as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogHelper.d(TAG,"startForeground");

            final NotificationCompat.Builder builder = NotificationHelper.builder(this,
                    "notification.channel.id.d.adinstall",
                    getString(R.string.notifi_cpi_title),
                    getString(R.string.notifi_cpi_title),
                    getString(R.string.notifi_cpi_text));
            startForeground(NOTIFICATION_ID, builder.build());
        }

        mFlexAdCpiPreferences = new FlexAdCpiPreferences(getApplicationContext());
        // Registration happens once per service instance, so repeated start commands do not add
        // more receivers.
        subscribe();
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        super.onDestroy();

        unsubscribe();
        ServiceUtil.stopForeground(this);


        mHandler.removeCallbacks(stopService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG, "onStartCommand");

        String packageName = "";

        if (intent.hasExtra(PACKAGE_NAME)) {
            packageName = intent.getStringExtra(PACKAGE_NAME);
        }

        // A null extra value and an empty string are treated the same way.
        if (packageName == null || "".equals(packageName)) {
            // On O and later the receiver waits for installs; stop after a delay
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Removing the pending stop first makes each start reset the timer instead of
                // queueing more stops; for example, starts at minute 0 and minute 2 stop the
                // service at minute 7.
                mHandler.removeCallbacks(stopService);
                mHandler.postDelayed(stopService, SERVICE_STOP_TIME);
            } else {
                stopSelf();
            }
            return START_NOT_STICKY;
        }

        // Index 0 holds frcid and index 1 holds ads; the code assumes the array has at least two
        // elements.
        final String[] array = mFlexAdCpiPreferences.getCpi(packageName);

        final String frcid = array[0];
        final String ads = array[1];

        LogHelper.d(TAG, "frcid:" + frcid + ",ads:" + ads + ",packageName:" + packageName);

        // On this path stopSelf ends the service even on O, cutting short any wait the receiver
        // was doing.
        if (ads == null || "".equals(ads)) {
            stopSelf();
        } else {
            sendData(frcid, ads, packageName);
        }

        return START_NOT_STICKY;
    }

    /**
     * Must run off the main thread, because the advertising ID lookup blocks; that is why only
     * doInBackground calls it. Any failure returns an empty string, and the request is still sent
     * with that empty ID.
     */
    private String getIdThread() {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        return "";
    }

    private void sendData(final String frcid, final String ads, final String packageName) {
        // The arguments are passed in the order frcid, ads, packageName, which matches how
        // doInBackground reads str[0], str[1] and str[2].
        new SendDataTask().execute(frcid, ads, packageName);
    }

    class SendDataTask extends AsyncTask<String, Void, Void> {

        protected Void doInBackground(String... str) {
            final String frcid = str[0];
            final String ads = str[1];
            final String packageName = str[2];

            // Fetched once before the branches; the 3080516 branch fetches its own copy instead
            // and ignores this one.
            final String adId = getIdThread();

            final HashMap data;
            String cmd;
            String url;

            try {
                data = new HashMap();

                // frcid selects one of four request formats, and any other value, including null,
                // falls to the last branch. onResponse makes the same frcid comparisons to pick a
                // reply format, so the two lists must change together.
                if ("3070266".equals(frcid)) {
                    data.put("eId", ads);
                    data.put("mId", "tmobile");
                    data.put("adId", adId);
                    // The same command value is used in every branch; it is only logged and passed
                    // to request.
                    cmd = "A0041";
                    url = "http://w6.ohpoint.co.kr/charge/commit/callback.do";
                } else if ("3080515".equals(frcid)) {
                    data.put("pid", ServerConstants.TNK_PID);
                    data.put("app_id", ads);
                    data.put("adid", adId);
                    data.put("uid", DeviceInfoHelper.getDeviceId(getApplicationContext()));
                    cmd = "A0041";
                    url = "http://api2.tnkfactory.com/tnk/ad.requestreward.main";

                } else if ("3080516".equals(frcid)) {
                    String adJoyId = "";
                    try {
                        AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                        adJoyId = idInfo.getId();
                    } catch (Exception e) {
                        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                    }

                    TmoneyData tmoneyData = TmoneyData.getInstance(getApplicationContext());
                    ReferenceManager mgrReference = AppManager.getInstance(getApplicationContext()).getMgrReference();
                    data.put("TOKEN", "1234");
                    data.put("mediakey", ServerConstants.IGA_PID);
                    data.put("campaignkey", ads);
                    data.put("usn", mgrReference.getDataManagerNo(false));
                    data.put("adid", adJoyId);
                    data.put("ga", tmoneyData.getAccountsSHA1(getApplicationContext()));
                    data.put("network_type", DeviceInfoHelper.isWifi(getApplicationContext()) ? "wifi" : "mobile");
                    data.put("ip", DeviceInfoHelper.getLocalIpAddress());
                    data.put("CMD", "AS00020");

                    cmd = "A0041";
                    // Unlike the other branches, which use fixed addresses, this URL comes from
                    // ServerConfig.
                    url = ServerConfig.getInstance(getApplicationContext()).getPointIGAAdRewardUrl();
                } else {
                    data.put("ads", ads);
                    data.put("media", "tmoney");
                    data.put("adid", adId);
                    data.put("udid", DeviceInfoHelper.getDeviceId(getApplicationContext()));
                    data.put("mcode", android.os.Build.MODEL);
                    cmd = "A0041";
                    url = "http://api.flexplatform.net/v1/return_result.php";
                }


                LogHelper.d(TAG, "### [" + cmd + "] data:" + data.toString());

                // A new callback is made for each request and carries frcid, ads and packageName,
                // so onResponse knows which reply format to parse and which entry to remove.
                mAdAjaxCallback = new AdAjaxCallback(frcid, ads, packageName);
                mAdAjaxCallback.request(cmd, url, data, HttpConnection.MEDIA_TYPE_MKTP);

            } catch (Exception e) {
                // If an exception happens before request is called, nothing is sent, so this path
                // does not stop the service.
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            return null;
        }
    }


    private void subscribe() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final IntentFilter filter = new IntentFilter();
            // Package broadcasts carry a package: URI, and the filter only matches them because of
            // the data scheme added below.
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");

            mReceiver = new PackageReceiver();
            registerReceiver(mReceiver, filter);
        }
    }

    private void unsubscribe() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        }
    }

    class PackageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // For a URI like package:com.example.app, the scheme-specific part is com.example.app.
            final String packageName = intent.getData().getSchemeSpecificPart();

            LogHelper.d(TAG, "packageName:" + packageName);

            if (packageName == null || "".equals(packageName)) {
                return;
            }

            final String[] array = mFlexAdCpiPreferences.getCpi(packageName);

            final String frcid = array[0];
            final String ads = array[1];

            LogHelper.d(TAG, "frcid:" + frcid + ",ads:" + ads + ",packageName:" + packageName);

            // Unlike onStartCommand, this returns without stopping, so the receiver keeps
            // listening until the timer runs out.
            if (ads == null || "".equals(ads)) {
                return;
            }

            sendData(frcid, ads, packageName);
        }
    }

    class AdAjaxCallback extends HttpConnection {

        private String mFrcid;
        private String mAds;
        private String mPackageName;

        public AdAjaxCallback(final String frcid, final String ads, final String packageName) {
            mFrcid = frcid;
            mAds = ads;
            mPackageName = packageName;
        }

        @Override
        public void onResponse(String agentName, byte[] responsebody) {
            // Fetched before the null check, so every reply can be logged with its command.
            final String cmd = getCMD();
            if (responsebody != null) {
                try {
                    final Gson gson = new Gson();
                    final String object = new String(responsebody);

                    LogHelper.d(TAG, "### [" + cmd + "] url:" + getUrl());
                    LogHelper.d(TAG, "### [" + cmd + "] object:" + object);

                    boolean isSuccess = false;
                    // The success codes differ by branch: E00, then S or T, then 0000 in
                    // getResultCode, then 0000 in getReturnCode.
                    if ("3070266".equals(mFrcid)) {
                        final AdResultOhcResponse adResultOhcResponse = gson.fromJson(object, AdResultOhcResponse.class);
                        isSuccess = "E00".equals(adResultOhcResponse.getReturnCode());
                    } else if ("3080515".equals(mFrcid)) {
                        final AdResultTnkResponse adResultTnkResponse = gson.fromJson(object, AdResultTnkResponse.class);
                        if ("S".equals(adResultTnkResponse.getReturnCode()) || "T".equals(adResultTnkResponse.getReturnCode())) {
                            isSuccess = true;
                        }
                    } else if ("3080516".equals(mFrcid)) {
                        final AdClickResult adResultResponse = gson.fromJson(object, AdClickResult.class);
                        LogHelper.d(TAG,"adResultResponse code:"+adResultResponse.getResultCode()+"  adResultResponse message:"+adResultResponse.getResultMessage());
                        isSuccess = "0000".equals(adResultResponse.getResultCode());
                    } else {
                        final AdResultResponse adResultResponse = gson.fromJson(object, AdResultResponse.class);
                        isSuccess = "0000".equals(adResultResponse.getReturnCode());
                    }

                    if (isSuccess) {
                        // The entry is removed only on success; after a failed or unparseable
                        // reply getCpi still returns it.
                        mFlexAdCpiPreferences.removeCpi(mAds, mPackageName);
                    }
                } catch (final Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }

            // Runs after every reply, including a null body or a failure, and on O it also ends
            // the wait for further installs.
            stopSelf();
        }
    }
}
