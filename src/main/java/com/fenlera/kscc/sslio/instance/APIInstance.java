/*
 * Sends one JSON request to a mobile API server and hands the reply text to a subclass. A subclass
 * builds its payload and calls request(), which wraps it in an envelope from getRequestDTO and
 * posts it asynchronously with OkHttp. The outcome comes back through a main-thread Handler as a
 * Bundle. Reply bodies go to onResponse(byte[]), which rewrites empty or bare-code replies, and
 * failures go to onErrorResponse, which builds a synthetic error JSON. Both paths end in the
 * abstract onResponse(String). The Android Context sits in a static field, so every instance
 * shares it.
 */
package com.fenlera.kscc.sslio.instance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ServerConstants;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.RequestDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Subclasses supply connectServer, callback and onResponse(String); only the constructor that
 * takes a listener stores one.
 */
public abstract class APIInstance extends AbstractInstance {
    /**
     * Holds the last client used; post() takes a fresh one from TEtc on each call.
     */
    private OkHttpClient client;
    /**
     * Keys and values of the Bundle that carries a result from the OkHttp callback thread to the
     * main-thread Handler.
     */
    private String RESULT = "RESULT";
    private String RESULT_SUCCESS = "SUCCESS";
    private String RESULT_FAIL = "FAIL";
    private String RESULT_CODE = "RESULT_CODE";
    /**
     * Status reported when a 200 reply has an empty or unreadable body.
     */
    private int RESULT_FAIL_CODE = 9999;

    /**
     * Static, so every constructor overwrites it and destroy() on any instance clears it; all
     * instances see the context set most recently.
     */
    private static Context m_context = null;

    protected String TAG = getClass().getSimpleName();

    /**
     * Reply text after the rewriting done in onResponse(byte[]).
     */
    private String m_strData = null;
    private OnConnectionListener m_connectionListener = null;

    /**
     * Receives the outcome on the main thread; onConnectionError gets either a server code or a
     * synthetic one, plus a message.
     */
    public interface OnConnectionListener {
        void onConnectionSuccess(String strCmd, ResponseDTO responseDto);
        void onConnectionError(APIConstants.EAPI_CONST eApi, String strCode, String strMsg);
    }

    public TmoneyData m_tmoneyData = null;
    public Object m_object = null;
    private Gson m_gson = null;
    private GsonObj mGsonObj = null;
    /**
     * Endpoint override; when empty, post() uses the default address.
     */
    private String mStrSoldarixUrl = null;

    public String mPartnerCd;
    public String mPartnerKey;
    private APIConstants.EAPI_CONST m_eApi;

    public PublishSubject<ResponseDTO> Respons = PublishSubject.create();

    /**
     * Bound to the main looper, so results that arrive on an OkHttp worker thread reach onResponse
     * on the UI thread. A fail Bundle with no exception carries a status code, while one with an
     * exception carries none, so its message gets no suffix.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = (Bundle)msg.obj;
            String result = b.getString(RESULT);
            if(TextUtils.equals(result, RESULT_SUCCESS)) {

                byte[] body = b.getByteArray("response");

                onResponse(body);
            }else{
                IOException exception = (IOException) b.getSerializable("exception");
                if(exception == null){
                    // Bundle.getInt returns 0 when the key is absent, as in the empty-JSON branch
                    // of request(), which gives the code "0".
                    int code = b.getInt(RESULT_CODE);
                    String strCode = Integer.toString(code);
                    onErrorResponse(strCode);
                }else{
                    onErrorResponse("");
                }
            }
        }
    };

    public APIInstance() {
    }

    /**
     * This constructor stores no listener, so the subclasses shown parse replies but report
     * nothing.
     */
    public APIInstance(Context context, String strPartnerCd, String strPartnerKey, APIConstants.EAPI_CONST eApi) {
        this.m_context = context;
        mPartnerCd = strPartnerCd;
        mPartnerKey = strPartnerKey;
        m_eApi = eApi;

        m_tmoneyData = TmoneyData.getInstance(getContext());
        m_gson = new Gson();
        mGsonObj = new GsonObj(m_gson);
    }

    public APIInstance(Context context, String strPartnerCd, String strPartnerKey, APIConstants.EAPI_CONST eApi,
                       boolean bMagicSE, OnConnectionListener connectionListener) {
        this.m_context = context;
        mPartnerCd = strPartnerCd;
        mPartnerKey = strPartnerKey;
        m_eApi = eApi;
        m_connectionListener = connectionListener;

        m_tmoneyData = TmoneyData.getInstance(getContext());
        m_gson = new Gson();
        mGsonObj = new GsonObj(m_gson);
    }

    /**
     * Returns a uniform integer in n1..n2 inclusive: Math.random() is in [0,1), so the scaled
     * value floors to 0..n2-n1. For 100000..999999 the result always has six digits.
     */
    private int getRandomRange(int n1, int n2) {
        return (int) (Math.random() * (n2 - n1 + 1)) + n1;
    }

    /**
     * True for the UNKNOWN code that onErrorResponse always uses, and for the two codes that
     * onResponse(byte[]) substitutes for empty or bare 0550 replies.
     */
    public static boolean isNetWorkError(String strCode)
    {
        if (TextUtils.equals(strCode, CodeConstants.EERROR_CODE.UNKNOWN.getCode()))
        {
            return true;
        }
        else if (TextUtils.equals(strCode, "ER01"))
        {
            return true;
        }
        else if(TextUtils.equals(strCode, "0550"))
        {
            return true;
        }

        return false;
    }

    @Override
    public void destroy() {
        m_gson = null;
        m_object = null;
        m_tmoneyData = null;
        m_connectionListener = null;
        m_strData = null;
        m_context = null;
        TAG = null;
    }

    protected String getAppVersion() {
        return AppInfoHelper.getAppVersion(getContext());
    }

    protected String getCardNumber() {
        return m_tmoneyData.getCardNumber();
    }

    protected OnConnectionListener getConnectionListener() {
        return m_connectionListener;
    }

    protected Context getContext() {
        return m_context;
    }

    protected APIConstants.EAPI_CONST getEAPI() {
        return m_eApi;
    }

    protected GsonObj getGson() {
        return mGsonObj;
    }

    protected String getImei() {
        return DeviceInfoHelper.getDeviceId(m_context);
    }

    protected String getImsi() {
        return DeviceInfoHelper.getSubscriberId(m_context);
    }

    protected String getModel() {
        return DeviceInfoHelper.getModel();
    }

    protected String getMvno() {
        return m_tmoneyData.getMvno();
    }

    protected String getOsVersion() {
        return DeviceInfoHelper.getAndroidOsVersion();
    }

    protected String getPhoneNumber() {
        return m_tmoneyData.getTelNumber();
    }

    protected String getPhoneNumberNice() {
        return getPhoneNumber();
    }

    /**
     * Builds the envelope shared by every call. The transaction id joins phone number, card number
     * and a six-digit random suffix; for example "0101", "55" and 123456 give "010155123456". The
     * business code comes from the API enum, and the partner fields come from setPartnerParam.
     */
    protected RequestDTO getRequestDTO() {
        RequestDTO requestDTO = new RequestDTO();
        requestDTO.setTxId(
                String.format("%s%s%s", m_tmoneyData.getTelNumber(),
                        m_tmoneyData.getCardNumber(), getRandomRange(100000, 999999)));

        requestDTO.setBsnCd(
                APIConstants.getAPIValue(
                        getEAPI()
                        , APIConstants.EAPI_CONST_TYPE.EAPI_CONST_TYPE_2_CODE));

        requestDTO.setLocale("KOR");
        requestDTO.setToken("1");

        setPartnerParam(requestDTO);
        return requestDTO;
    }

    protected String getSerialNumber() {
        return DeviceInfoHelper.getSimSerialNumber(getContext());
    }

    protected String getStrAPIId() {
        return APIConstants.getAPIValue(getEAPI(), APIConstants.EAPI_CONST_TYPE.EAPI_CONST_TYPE_1_ID);
    }

    protected String getStrAPIName() {
        return APIConstants.getAPIValue(getEAPI(), APIConstants.EAPI_CONST_TYPE.EAPI_CONST_TYPE_0_NAME);
    }

    protected String getTelecom() {
        return Config.getInstance(getContext()).getTelecom();
    }

    protected String getSoldarixUrl() {
        return mStrSoldarixUrl;
    }

    protected String getUserBirthday() {
        return m_tmoneyData.getUserBirthDay();
    }

    protected String getUserRegion() {
        return m_tmoneyData.getUserRegion();
    }

    protected String getUserSex() {
        return m_tmoneyData.getUserSex();
    }

    /**
     * Turns a transport failure into the same JSON shape as a server error, always with the
     * UNKNOWN code. A non-empty strCode is appended to the message, so "404" gives "<network error
     * text>(404)". Needs a live context for the string resource.
     */
    public void onErrorResponse(String strCode) {
        CodeConstants.EERROR_CODE eErrorCode = CodeConstants.EERROR_CODE.UNKNOWN;
        String strRes = TextUtils.isEmpty(strCode)
                ? String.format("{\"err\":{\"code\":\"%s\",\"message\":\"%s\"}}",
                eErrorCode.getCode(), getContext().getString(com.fenlera.R.string.msg_err_network_error))
                : String.format("{\"err\":{\"code\":\"%s\",\"message\":\"%s(%s)\"}}",
                eErrorCode.getCode(), getContext().getString(com.fenlera.R.string.msg_err_network_error), strCode);
        onResponse(strRes);
    }

    /**
     * Decodes the body with the platform default charset, then rewrites two cases before handing
     * off. Empty text becomes an ER01 error, and a reply containing the exact fragment with code
     * 0550 and no message gets the network error message added; any other text passes unchanged.
     */
    public void onResponse(byte[] body) {
        if(!TextUtils.isEmpty(m_strData)){
            m_strData = null;
        }
        m_strData = new String(body);
        LogHelper.d(TAG, getStrAPIId() + ">>>onResponse() : " + m_strData);
        if (TextUtils.isEmpty(m_strData)) {
            m_strData = "{\"err\":{\"code\":\"ER01\",\"message\":\"%s(Response Empty)\"}}";
            m_strData = String.format(m_strData, getContext().getString(com.fenlera.R.string.msg_err_network_error));
        }
        else if(m_strData.contains("\"err\":{\"code\":\"0550\"}")){
            m_strData = "{\"err\":{\"code\":\"0550\",\"message\":\"%s(0550)\"}}";
            m_strData = String.format(m_strData, getContext().getString(com.fenlera.R.string.msg_err_network_error));
        }

        onResponse(m_strData);
    }

    /**
     * Posts to the URL set by setSoldarixUrl, or to the default mobile API address when none is set.
     * The call is enqueued asynchronously, and the returned Call can cancel it.
     */
    Call post(final String strData, Callback callback) {
        // Uses the shared client from TEtc rather than building one per call.
        client = TEtc.getInstance().getOkhttpClient();

        String strSoldarixUrl = TextUtils.isEmpty(mStrSoldarixUrl) ? ServerConstants.MOBILE_2_IP + ServerConstants.MOBILE_2_API : mStrSoldarixUrl;

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strData);

        Request request =
                new Request.Builder().url(strSoldarixUrl).post(body).build();

        Call call = client.newCall(request);
        // enqueue returns at once and the Callback runs on an OkHttp worker thread, which is why
        // results are forwarded through the Handler.
        call.enqueue(callback);

        return call;
    }

    /**
     * Serialises the envelope with the given payload and posts it, and every outcome ends as one
     * Handler message. A 200 reply with a body counts as success, and a 200 reply with an empty or
     * unreadable body reports 9999. Any other status reports that status, a transport failure
     * carries the exception, and empty JSON fails with no code.
     */
    protected void request(RequestDTO.Request req) {
        RequestDTO requestDTO = getRequestDTO();
        requestDTO.setRequest(req);

        String strJson = getGson().toJson(requestDTO);
        // The API name and code are logged only outside the real-server configuration; the request
        // JSON is logged either way.
        if(!ServerConfig.isRealServer()){
            LogHelper.d(TAG, getStrAPIId() + ">>>" + APIConstants.getAPIValue(getEAPI(), APIConstants.EAPI_CONST_TYPE.EAPI_CONST_TYPE_0_NAME) + "(" + APIConstants.getAPIValue(getEAPI(), APIConstants.EAPI_CONST_TYPE.EAPI_CONST_TYPE_2_CODE) + ")");
        }
        LogHelper.d(TAG, getStrAPIId() + ">>>onRequest() : " + strJson);
        if (!TextUtils.isEmpty(strJson))
        {
                post(strJson, new Callback()
                {
                    // Stores a null exception so the Handler reads RESULT_CODE instead.
                    private void onResponseError(int responseCode) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, RESULT_FAIL);
                        bundle.putInt(RESULT_CODE, responseCode);
                        bundle.putSerializable("exception", null);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putString(RESULT, RESULT_FAIL);
                        bundle.putSerializable("exception", e);
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only exactly 200 counts as success; any other status, including other
                        // 2xx codes, goes to onResponseError.
                        if (response.code() == 200) {
                            String body = null;
                            try {
                                // If reading the body fails, body stays null and the 9999 error
                                // path below is taken.
                                body = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (body != null && !TextUtils.isEmpty(body)) {
                                Message message = Message.obtain();
                                Bundle bundle = new Bundle();
                                bundle.putString(RESULT, RESULT_SUCCESS);
                                bundle.putByteArray("response", body.getBytes());
                                message.obj = bundle;
                                handler.sendMessage(message);
                            } else {
                                onResponseError(RESULT_FAIL_CODE);
                            }

                        } else {
                            // Closes the unread body to release the connection; in the 200 branch,
                            // string() reads the body and closes it.
                            response.body().close();
                            onResponseError(response.code());
                        }
                    }
                });
        }
        else
        {
            // Reached when Gson yields empty text; no RESULT_CODE is set, so the Handler reports
            // code "0".
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString(RESULT, RESULT_FAIL);
            bundle.putSerializable("exception", null);
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }

    /**
     * An empty partner code selects the built-in MTMONEY code and key; otherwise both given values
     * are used, even if the key is empty.
     */
    protected void setPartnerParam(RequestDTO reqDTO) {
        if (TextUtils.isEmpty(mPartnerCd)) {
            reqDTO.setPartnerCd(CodeConstants.EPARTNER_CODE.MTMONEY.getCode());
            reqDTO.setPartnerKey(CodeConstants.EPARTNER_CODE.MTMONEY.getCodeKey());
        } else {
            reqDTO.setPartnerCd(mPartnerCd);
            reqDTO.setPartnerKey(mPartnerKey);
        }
    }

    protected void setSoldarixUrl(String strUrl) {
        mStrSoldarixUrl = strUrl;
    }

}
