/*
 * Sends a UPS ID insert or update request and delivers the returned upsId through one of two
 * static subjects. Each public call fixes two fields on the caller's UpsRequestData, builds a
 * parameter map and sends it with a new HttpConnection callback. It returns the matching subject
 * right away. The callback parses the JSON reply and routes by command. A success code pushes
 * upsId. Anything else goes to error(), which terminates the current subject and installs a fresh
 * one.
 */
package com.fenlera.rx;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.UpsRequestData;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * UPS ID 등록/변경 요청.
 */
public class UpsObserve {

    private static final String TAG = "UpsObserve";

    /**
     * Compared with rspCd inside the JSON body, not with the rspCd argument of onResponse.
     */
    private static final String SUCCESS = "0000";

    /**
     * The command travels with the request and is read back through getCMD(); any value other than
     * CMD_INSERT is handled as an update.
     */
    private static String CMD_INSERT = "INSERT_UPS";
    private static String CMD_UPDATE = "UPDATE_UPS";

    /**
     * Both subjects are static and shared across requests. A PublishSubject does not replay, so a
     * response emitted before subscription is lost. error() replaces a subject with a new one
     * before terminating it, so later requests receive a live subject.
     */
    private static PublishSubject<String> mInsertUPSAdid = PublishSubject.create();
    private static PublishSubject<String> mUpdateUPSAdid = PublishSubject.create();

    /**
     * Overwrites dutySysCd and mblOsKndCd on the passed object, so the caller's instance is
     * changed.
     */
    public static PublishSubject<String> insertUpsAdid(UpsRequestData info) {
        info.setDutySysCd("MTZ");
        info.setMblOsKndCd("A");

        request(CMD_INSERT, ServerConfig.getUpsInsertUrl(), getParams(info), HttpConnection.MEDIA_TYPE_UPS_INSERT);

        return mInsertUPSAdid;
    }

    public static PublishSubject<String> updateUpsAdid(final UpsRequestData info) {
        info.setDutySysCd("MTZ");
        info.setMblOsKndCd("A");

        request(CMD_UPDATE, ServerConfig.getUpsUpdateUrl(), getParams(info), HttpConnection.MEDIA_TYPE_UPS_UPDATE);

        return mUpdateUPSAdid;
    }

    private static void request(
        String cmd
        , String url
        , HashMap<String, String> data
        , String mediaType) {
        LogHelper.d(TAG, "### [" + cmd + "] data:" + data.toString());
        // Each request gets its own callback instance.
        AjaxCallbackAdminInfo callback = new AjaxCallbackAdminInfo();
        callback.request(cmd, url, data, mediaType);
    }

    private static HashMap<String, String> getParams(UpsRequestData info) {
        // Keys are the server field names; a null getter result goes into the map as a null value.
        HashMap<String, String> data = new HashMap<>();
        data.put("dutySysCd", info.getDutySysCd()); //업무시스템구분코드
        data.put("moAppKeyVal", info.getMoAppKeyVal()); //모바일앱키값
        data.put("mbphNo", info.getMbphNo()); //휴대폰 번호
        data.put("adid", info.getAdid()); //Ad_id 값
        data.put("mblOsKndCd", info.getMblOsKndCd()); //모바일OS종류코드
        data.put("upsId", info.getUpsId()); //UPS ID 값
        return data;
    }

    private static class AjaxCallbackAdminInfo extends HttpConnection {
        @Override
        public void onResponse(String rspCd, byte[] data) {
            String cmd = getCMD();

            try {
                if (data != null) {
                    Gson gson = new Gson();
                    // new String(byte[]) uses the platform default charset, which is UTF-8 on
                    // Android.
                    String object = new String(data);
                    LogHelper.d(TAG, "### [" + cmd + "] url:" + getUrl());
                    LogHelper.d(TAG, "### [" + cmd + "] object:" + object);
                    JSONObject returnValue = new JSONObject(object);
                    // rspData is read before rspCd is checked. A failure reply without rspData
                    // throws JSONException and still ends in error() through the catch.
                    JSONObject rspData = returnValue.getJSONObject("rspData");
                    if (TextUtils.equals(returnValue.getString("rspCd"), SUCCESS)) {
                        if (TextUtils.equals(cmd, CMD_INSERT)) {
                            //UPS Id 전달
                            mInsertUPSAdid.onNext(rspData.getString("upsId"));
                        } else {
                            mUpdateUPSAdid.onNext(rspData.getString("upsId"));
                        }

                    } else {
                        // error() receives the onResponse rspCd argument, not the code from the
                        // JSON body.
                        error(cmd, rspCd);
                    }

                } else {
                    LogHelper.d(TAG, cmd);
                    error(cmd, rspCd);
                }
            } catch (Exception ex) {
                LogHelper.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!Exception!!!!!!!!!!!!!!!!!!!!!!!");
                LogHelper.e(TAG, cmd);
                LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                error(cmd, rspCd);
            }
        }
    }

    /**
     * onError ends a subject for good. Swapping first means a subscriber that reacts to the error
     * by sending a new request gets the live subject. The Throwable message carries the code.
     */
    private static void error(String cmd, String code) {
        if (TextUtils.equals(cmd, CMD_INSERT)) {
            PublishSubject<String> subject = mInsertUPSAdid;
            mInsertUPSAdid = PublishSubject.create();
            subject.onError(new Throwable(code));
        } else {
            PublishSubject<String> subject = mUpdateUPSAdid;
            mUpdateUPSAdid = PublishSubject.create();
            subject.onError(new Throwable(code));
        }
    }
}
