/*
 * Base class for the pay API calls: a subclass constructor binds a context, an API entry and a
 * listener, then the subclass's execute fills a request body and calls request. request wraps that
 * body in a common envelope with a fresh transaction id, signs the JSON text with an HMAC header
 * and posts it. Replies come back through callbackCheck, which turns empty bodies, bodies that
 * parse to null, mismatched txids and transport failures into JSON error bodies before passing the
 * text to the subclass's onResponse. m_txId is set per request and checked per reply, so a second
 * request on one instance replaces the id the first reply is matched against.
 */
package com.garsato.sslio.instance;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenlera.R;
import com.fenlera.kscc.sslio.instance.GsonObj;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.garsato.constants.PayServerConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.PayAPIConstants;
import com.garsato.sslio.dto.request.PayBaseRequest;
import com.garsato.sslio.dto.request.PayCommonRequest;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.http.PayHttpHelper;
import com.garsato.sslio.http.PayHttpUtils;
import com.garsato.sslio.http.PayUUID;
import com.garsato.utils.PayUICommonUtil;

public abstract class PayAPIInstance extends PayAbstractInstance {

    /**
     * rescode that subclasses compare against to choose onPayAPISuccess over onPayAPIError.
     */
    public static String RSP_CD_SUCCESS = "0000";
    /**
     * callbackCheck intercepts this rescode and starts auto-login instead of calling onResponse,
     * so the listener hears nothing for it.
     */
    public static String RSP_CD_SESSION_ERROR = "ZZZZ";
    //유저계정 차단
    public static String RSP_CD_USER_BLOCK = "0001";
    //유저계정 계정탈퇴
    public static String RSP_CD_USER_WITHDRAW = "0299";
    //계정탈퇴 핀검증후 성공
    public static String RSP_CD_USER_WITHDRAW_PIN_CHECK = "0233";
    //단말기변경으로 인한 차단
    public static String RSP_CD_CHANGE_DEVICE = "0300";
    //알 수 없는 서버에러
    public static String RSP_CD_UNKNOWN = "-1";

    /**
     * Wait times handed to PayHttpHelper.post as nReqWaitTime; the one-argument request always
     * uses REQ_DEFAILT_TIME.
     */
    public static int REQ_DEFAILT_TIME = 15000;
    public static int REQ_LONG_TIME = 25000;
    public static int REQ_ARS_WAIT_TIME = 70000;

    /**
     * Taken from the runtime class, so log lines name the concrete subclass such as
     * PayMPZC1003Instance.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Static, so it is shared by every instance: each three-argument construction replaces it for
     * all of them, and the no-argument constructor leaves it as it was.
     */
    protected static Context m_context = null;

    private PayAPIConstants.EAPI_LIST mEAPI = null;

    /**
     * Holds the signature from the last request; if signing throws, post is sent with the previous
     * value, or "" on the first request.
     */
    private String m_hmacHeader = "";
    /**
     * Set by getRequestDTO and compared against the txid of the reply in callbackCheck.
     */
    private String m_txId;
    private PayAPIInstance.OnPayApiListener m_onPayApiListener = null;

    private Gson m_gson = null;
    private GsonObj mGsonObj = null;

    public PayData m_payData = null;

    /**
     * Leaves the API entry, listener, PayData and Gson null, so only the three-argument
     * constructor yields an instance that can build and send a request.
     */
    public PayAPIInstance() {
    }

    public PayAPIInstance(Context context, PayAPIConstants.EAPI_LIST EAPI, PayAPIInstance.OnPayApiListener listener) {
        m_context = context;
        mEAPI = EAPI;
        m_onPayApiListener = listener;
        m_payData = PayData.getInstance(m_context);
        // HTML escaping is off so characters such as < > & = are written as-is; the HMAC in
        // request is computed over exactly the string this Gson produces.
        m_gson = new GsonBuilder().disableHtmlEscaping().create();
        mGsonObj = new GsonObj(m_gson);
    }

    public interface OnPayApiListener {
        void onPayAPISuccess(PayCommonResponse response);

        /**
         * strServiceCode is the API code of the instance; rescode and resmessage come from the
         * server reply or from the err object of a built error body.
         */
        void onPayAPIError(String strServiceCode, String rescode, String resmessage);
    }

    protected PayAPIConstants.EAPI_LIST getApi() {
        return mEAPI;
    }

    protected PayAPIInstance.OnPayApiListener getApiListener() {
        return m_onPayApiListener;
    }

    protected String getServiceID() {
        return mEAPI.getApiCode();
    }

    protected String getAppVersion() {
        return AppManager.getInstance(m_context).getMgrReference().getDataVersion(false);
    }

    protected String getModelName() {
        return Build.MODEL;
    }

    protected String getOSName() {
        return "Android";
    }

    protected int getOSVer() {
        return Build.VERSION.SDK_INT;
    }


    protected GsonObj getGson() {
        return mGsonObj;
    }

    protected String getTlcmCd() {
        return PayUICommonUtil.getTlcmCd(m_context);
    }

    protected String getTmcrNo() {
        return m_payData.getMasterCardNum();
    }

    public void request(PayBaseRequest reqbody) {
        request(reqbody, REQ_DEFAILT_TIME);
    }

    /**
     * Order matters: getRequestDTO must run first because it sets the m_txId that the signature
     * covers.
     */
    public void request(PayBaseRequest reqbody, int nReqWaitTime) {
        PayCommonRequest dto = getRequestDTO();
        dto.reqbody = reqbody;

        String dtoString = null;
        try {
            dtoString = getGson().toJson(dto);
            String memSno = reqbody.tmpyMbrsSno;
            // An empty member number is signed as "0"; only the local copy changes, and the
            // request body keeps its empty value.
            if(TextUtils.isEmpty(memSno)){
                memSno = "0";
            }

            m_hmacHeader = PayHttpUtils.generatorHmacAppSignature(getServiceID(), memSno, m_txId, dtoString);

            // The service id and API info are logged only off the real server.
            if (!PayServerConstants.isRealServer()) {
                LogHelper.d(TAG, getServiceID() + ">>>" + mEAPI.getApiInfo());
                // 요청 본문에는 토큰 등이 포함되므로 운영 서버가 아닐 때만 기록
                LogHelper.d(TAG, getServiceID() + ">>>onRequest() : " + dtoString);
            }
        } catch (Exception e) {
            // A failure here is only logged; the post below still runs, possibly with a stale or
            // empty signature.
            LogHelper.e("fail", e.getMessage());
        }

        // The dto object, not dtoString, is handed to the helper, and the reply returns through
        // callbackCheck.
        PayHttpHelper.post(m_context,
                getServiceID() ,
                m_hmacHeader,
                dto,
                callbackCheck,
                nReqWaitTime,
                mEAPI.getIsResLogo());
    }

    /**
     * Every call makes a new txid and overwrites m_txId; timestamp is epoch milliseconds as text,
     * and appcode is the same value getAppVersion returns.
     */
    protected PayCommonRequest getRequestDTO() {
        PayCommonRequest request = new PayCommonRequest();
        m_txId = PayUUID.getId();
        request.txid = m_txId;
        request.timestamp = Long.toString(System.currentTimeMillis());
        request.serviceid = getServiceID();
        request.appcode = AppManager.getInstance(m_context).getMgrReference().getDataVersion(false);

        return request;
    }

    /**
     * Normalises every HTTP outcome into one JSON string so each subclass's onResponse can parse
     * success and error the same way.
     */
    PayHttpHelper.OnResponse callbackCheck = new PayHttpHelper.OnResponse() {

        @Override
        public void onHttpResponse(String response) {
            // An empty body becomes an ER01 error carrying the network error message plus
            // "(Response Empty)".
            if (TextUtils.isEmpty(response)) {
                response = String.format("{\"err\":{\"code\":\"ER01\",\"message\":\"%s(Response Empty)\"}}", m_context.getString(R.string.msg_err_network_error));
            } else {
                // GsonObj turns a parse failure into an ER01 body, but a body holding no JSON value
                // (only blanks, or "null") gives null.
                PayCommonResponse dto;
                dto = getGson().fromJson(response, PayCommonResponse.class);
                // A null parse result is sent on as an RSP_CD_UNKNOWN error and returns at once,
                // so the txid and session checks never see it.
                if (dto == null) {
                    String errResponse = String.format("{\"err\":{\"code\":\"%s\",\"message\":\"%s\"}}", RSP_CD_UNKNOWN, m_context.getString(R.string.msg_err_network_error));
                    PayAPIInstance.this.onResponse(errResponse);
                    return;
                }
                // The txid is checked only when the reply carries one; a reply without txid passes
                // unchanged, and a mismatch replaces the text with an ER33 error body.
                if (!TextUtils.isEmpty(dto.txid)) {
                    if (!m_txId.equals(dto.txid)) {
                        response = String.format("{\"err\":{\"code\":\"ER33\",\"message\":\"%s(txid error)\"}}", m_context.getString(R.string.pay_msg_http_error_01));
                    }
                }

                // This still reads the dto parsed from the original text, so a ZZZZ reply triggers
                // auto-login even when its txid did not match.
                if (RSP_CD_SESSION_ERROR.equals(dto.rescode)) {
                    PayUICommonUtil.finishAllDialogAndAutoLogin(m_context, dto.resmessage);
                    return;
                }
            }
            PayAPIInstance.this.onResponse(response);
        }

        @Override
        public void onHttpResponse(String errCode, String message) {
            String errResponse = null;
            if (TextUtils.isEmpty(errCode)) {
                errResponse = String.format("{\"err\":{\"code\":\"%s\",\"message\":\"%s\"}}", RSP_CD_UNKNOWN, m_context.getString(R.string.msg_err_network_error));
            } else {
                errResponse = String.format("{\"err\":{\"code\":\"%s\",\"message\":\"%s(%s)\"}}", RSP_CD_UNKNOWN, m_context.getString(R.string.msg_err_network_error), errCode);
            }
            PayAPIInstance.this.onResponse(errResponse);
        }
    };


    /**
     * Copies the token, member number and card reference id from PayData; subclasses call it first
     * and set their own fields afterwards so those can override it.
     */
    protected void setDefaultReqBody(PayBaseRequest reqBody){
        reqBody.tknVal = m_payData.getTokenVal();
        reqBody.tmpyMbrsSno = m_payData.getPayMemberSno();
        reqBody.virtCardRfrnId = m_payData.getMasterCardRfrnId();
    }
}
