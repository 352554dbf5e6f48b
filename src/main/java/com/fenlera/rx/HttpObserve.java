/*
 * Sends one API request over the connection base class and turns its JSON reply into a typed
 * result on a PublishSubject. The reply is parsed as Response<T> with Gson. It is emitted only
 * when both the outer response and its data report success; every other outcome emits an
 * HttpError.
 */
package com.fenlera.rx;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.request.RequestDTO;
import com.fenlera.kscc.sslio.dto.response.Response;
import com.fenlera.kscc.sslio.dto.response.ResultDTO;
import com.fenlera.kscc.sslio.instance.ConnectionInstance;
import com.fenlera.log.LogHelper;

import io.reactivex.subjects.PublishSubject;

/**
 * HTTP 통신 안간소화
 */
public class HttpObserve<T extends ResultDTO> extends ConnectionInstance {

    /**
     * One subject per instance, and after onError it is terminated, so later replies on the same
     * instance reach no one.
     */
    public PublishSubject<T> Respons = PublishSubject.create();

    /**
     * The class a reply's data is read as.
     */
    private final Class<T> mDataClass;

    public HttpObserve(Context context, APIConstants.EAPI_CONST api, Class<T> dataClass) {
        super(context, api, true, null);
        mDataClass = dataClass;
    }

    public HttpObserve(Context context, APIConstants.EAPI_CONST api, String partnerCD, String partnerKey, Class<T> dataClass) {
        super(context, partnerCD, partnerKey, api, true, null);
        mDataClass = dataClass;
    }

    /**
     * 서버 통신
     */
    public PublishSubject<T> call(RequestDTO.Request data) {
        // PublishSubject does not replay, so only subscribers already present when onResponse runs
        // see the result.
        super.request(data);
        return Respons;
    }

    @Override
    public void callback() {

    }

    @Override
    public void onResponse(String jsonData) {
        Response<T> response = null;
        try {
            // getParameterized builds the Response<T> type at runtime from mDataClass, so Gson
            // fills data with the concrete class; a parse failure is logged and leaves response
            // null.
            response = new Gson().fromJson(jsonData, TypeToken.getParameterized(Response.class, mDataClass).getType());
        } catch (Exception e) {
            LogHelper.d(TAG, e.getMessage());
        }

        if (response != null) {
            // Success needs both the envelope flag and the data flag; otherwise an HttpError with
            // an empty code and message "error" is emitted.
            if (response.isSuccess() && response.data.isSuccess()) {
                Respons.onNext(response.data);
            } else {
                Respons.onError(new HttpError("", "error"));
            }
        } else {
            Respons.onError(new HttpError("", "error"));
        }
    }

    /**
     * The two-argument constructor leaves api null.
     */
    public static class HttpError extends Exception {
        public APIConstants.EAPI_CONST api;
        public String cd;
        public String msg;

        public HttpError(APIConstants.EAPI_CONST api, String cd, String msg) {
            super(msg);
            this.api = api;
            this.cd = cd;
            this.msg = msg;
        }

        public HttpError(String cd, String msg) {
            super(msg);
            this.cd = cd;
            this.msg = msg;
        }
    }
}
