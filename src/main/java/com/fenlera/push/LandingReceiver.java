/*
 * Handles a tap on a push notification: the intent extras become a PushResultData, the tap is
 * reported to the server, and the user is sent to the landing link or the push box screen. For
 * code 56 notifications, a background thread also parses the JSON detail data and posts an
 * ad-click request built from it and from stored member and card numbers. The click report is an
 * Rx call whose subscription is tracked in mCompositeDisposable until it finishes. The landing
 * screen opens right after both requests are started, without waiting for either one.
 */
package com.fenlera.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.CApplication;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.EnumConstants;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dto.PushResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.HttpManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LandingReceiver extends BroadcastReceiver {
    final String TAG = LandingReceiver.class.getSimpleName();

    /**
     * Holds the receivePush subscription while it runs; it is added on subscribe and cleared once
     * the call succeeds or fails.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Copies every extra by key; getString yields null for a value that is not a String, so such
     * keys map to null.
     */
    private Map<String, String> bundleToMap(Bundle extras){
        Map<String, String> map = new HashMap<String, String>();

        Set<String> keySet = extras.keySet();
        for (String key : keySet) {
            map.put(key, extras.getString(key));
        }

        return map;
    }

    private void openPushBox(Context context) {
        LogHelper.d("method : openPushBox");
        LogHelper.e("pagkage name = " + context.getPackageName());
        // Implicit action made from the running package name plus ".PUSHMAIN", so it targets
        // whichever package hosts this receiver.
        Intent intent = new Intent(context.getPackageName() + ".PUSHMAIN");
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openWebBrowser(Context context, PushResultData push_data) {
        String strUrl = push_data.getLckMvmnVal();
        // A null or empty landing value opens nothing here.
        if(!TextUtils.isEmpty(strUrl)) {
            // App scheme links are opened directly, anything else goes to the in-app browser
            if(strUrl.startsWith("tmoney://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                PushInterface.getInstance(context).openBrowser(push_data);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        PushResultData pushResultData = new PushResultData(bundleToMap(bundle));

        LogHelper.i(TAG, ">>>>> ntfcSno = " + pushResultData.getNtfcSno());

        String landingUrl = pushResultData.getLckMvmnVal();
        LogHelper.i(TAG, ">>>>> lckMvmnVal = " + landingUrl);

        // Only code 56 sends the ad request. It runs on a new thread because onReceive is on the
        // main thread, where Android forbids network calls, and the receiver goes on without
        // waiting.
        if (TextUtils.equals(pushResultData.getAppNtfcDvsCd(), PushCode.PUSH_CODE.PUSH56.getCode())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Gson gson = new Gson();
                    // appTrmDtaCtt holds a JSON string; it is parsed into the nested data object
                    // and stored back before detailInfo is read from it.
                    pushResultData.setAppTrmDtaCttData(gson.fromJson(pushResultData.getAppTrmDtaCtt(), PushResultData.PushResultAppTrmDtaCttData.class));
                    PushResultData.PushResultAppTrmDtaCttData.detailInfo push_data = pushResultData.getAppTrmDtaCttData().getDetailInfo();

                    // The query starts with '&', so it is appended straight onto the configured
                    // base url with no '?' added. app_id is always "01", and the channel comes
                    // from the PUSH point channel constant.
                    String prm = String.format("&kscc_advr_id=%s&frc_advr_id=%s&frc_id=%s&app_id=%s&mbr_id=%s&card_no=%s&advr_infl_path_dvs=%s",
                            push_data.getKscc_advr_id(),
                            push_data.getFrc_advr_id(),
                            push_data.getFrc_id(),
                            "01",
                            MemberData.getInstance(context).getManageNumber(),
                            TmoneyData.getInstance(context).getCardNumber(),
                            EnumConstants.EPOINT_CHANNEL.PUSH.Get());

                    String pointAdUrl = ServerConfig.getInstance(context).getPointAdUrl();
                    String url = pointAdUrl + prm;

                    // The query carries member and card numbers, so only the base url is logged
                    LogHelper.d(TAG, "### [onRequest] url:" + pointAdUrl);
                    // Posts with no body; the response, if there is one, is logged as a string.
                    Object object = HttpManager.getInstance().connect(url, null, HttpManager.POST);
                    LogHelper.d(TAG, "### [onResponse] object:" + ((object != null) ? ((HttpManager.HttpManagerResponse) object).getString() : object));
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }

        // receivePush takes an array of notification numbers; here it holds only this one.
        String[] ntfcSnos = new String[1];
        ntfcSnos[0] = pushResultData.getNtfcSno();

        // Reports this notification as clicked, separately from the ad request above.
        PushInterface.getInstance(context)
                .receivePush(PushInterface.PUSH_RCV_CFM_CD.CLICK.getCode(), ntfcSnos)
                .doOnSubscribe(disposable -> mCompositeDisposable.add(disposable))
                .doOnTerminate(() -> mCompositeDisposable.clear())
                .subscribe(result -> {
                    LogHelper.d(TAG, "[receivePush] Success");
                    // Runs only after the click report succeeds; on failure the badge is left
                    // alone and the error is logged.
                    TEtc.getInstance().updateBadgeCount(CApplication.getAppContext(), 0, -1);
                }, throwable -> {
                    LogHelper.e(TAG, "[receivePush] Failed : " + throwable.getLocalizedMessage());
                });

        // A non-empty landing value opens that link; otherwise the push box screen opens.
        if (!TextUtils.isEmpty(landingUrl)) {
            openWebBrowser(context, pushResultData);
        }
        else {
            openPushBox(context);
        }
    }
}
