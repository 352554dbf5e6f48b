/*
 * Runs a payment card's setup through the card SDK and reports one outcome per step to a single
 * listener on the main thread. register signs the user up with the SDK and, unless the configured
 * product already appears among the returned cards, enrolls that product. Enrollment then triggers
 * a card sync, and any sync that is not a plain sync sends the card list to the server through
 * MPZC3088. The field m_api tags which entry point started the chain; it steers the sync callback
 * and is handed back to the listener. Every outcome goes through sendSuccess or a sendFail
 * overload into the main-looper handler.
 */
package com.garsato.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.vcms.mobile.MpApplication;
import com.obsavan.vcms.mobile.callback.MpaCallback;
import com.obsavan.vcms.mobile.callback.type.CardState;
import com.obsavan.vcms.mobile.card.CardInfo;
import com.obsavan.vcms.mobile.entity.AppInfo;
import com.obsavan.vcms.mobile.entity.SyncEventType;
import com.obsavan.vcms.mobile.entity.UserInfo;
import com.obsavan.vcms.mobile.result.MpaEnrollmentResult;
import com.obsavan.vcms.mobile.result.MpaRegistrationResult;
import com.obsavan.vcms.mobile.result.MpaSyncCardsResult;
import com.obsavan.vcms.mobile.state.SdkState;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.constants.PayVcmsSdkAPIConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.request.PayMPZC3088Request;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3088Response;
import com.garsato.sslio.dto.response.PayMPZC4017Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3088Instance;
import com.garsato.sslio.instance.PayMPZC4017Instance;

import java.util.ArrayList;
import java.util.List;

public class PayVcmsSdkHelper {
    private static final String TAG = "PayVcmsSdkHelper";

    /**
     * Each entry point sets this tag, and internal steps pass getEAPI() along so the original tag
     * survives the whole chain. The handler reads it when a message is delivered, not when the
     * message was posted. So if another call starts before a pending message is handled, that
     * message is reported under the newer tag.
     */
    private PayVcmsSdkAPIConstants.SDK_API_CONST m_api;

    /**
     * Called on the main thread through the handler. A failure's code arrives as a string: either
     * an SDK int converted by sendFail(int), or a literal such as "9999" passed to sendFail
     * directly.
     */
    public interface OnSdkListener {
        void onSdkSuccess(PayVcmsSdkAPIConstants.SDK_API_CONST eapi, Bundle bundle);
        void onSdkErrorError(PayVcmsSdkAPIConstants.SDK_API_CONST eApi, String resultCode, String ResultMessage);
    }

    /**
     * These are the keys and values of the Bundle that the send methods build and the handler
     * reads. The handler treats any RESULT other than RESULT_SUCCESS as a failure.
     */
    private String RESULT = "RESULT";
    private String RESULT_FAIL_CODE = "RESULT_CODE";
    private String RESULT_FAIL_MSG = "RESULT_MSG";

    private String RESULT_SUCCESS = "SUCCESS";
    private String RESULT_FAIL = "FAIL";

    private Context m_context = null;
    private OnSdkListener m_onsdklistener = null;
    private MpApplication mPaySdk;
    private PayData mPaydata;

    public PayVcmsSdkHelper() {

    }

    /**
     * Only this constructor sets the context, listener, SDK instance and PayData. Every public
     * method dereferences some of these, so those methods need an object built here.
     */
    public PayVcmsSdkHelper(Context context, OnSdkListener listener) {
        m_context = context;
        m_onsdklistener = listener;

        mPaySdk = MpApplication.getInstance(m_context);
        mPaydata = PayData.getInstance(m_context);
    }

    public void register() {
        LogHelper.d(TAG, "start VCMS register");
        m_api = PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER;

        final String strproductId = mPaydata.getVcmsPayProductID();
        // With no product id, register fails before any SDK call, using code "9999" and a
        // string-resource message. This code is not "3021", so it always reaches the listener.
        if (TextUtils.isEmpty(strproductId)) {
            sendFail("9999", m_context.getString(R.string.pay_msg_http_error_02));
            return;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(mPaydata.getPayMemberSno());
        userInfo.setMsisdn(mPaydata.getMobileNum());
        userInfo.setEmail("");
        userInfo.setBirthday(mPaydata.getUserBirth());
        AppInfo appInfo = new AppInfo();
        appInfo.setSpId(mPaydata.getVcmsSPID());
        appInfo.setAppInstanceId(mPaydata.makeAppInstaceID());
        appInfo.setAppVersion("1.0");
        appInfo.setAppPackageName("com.fenlera.tmpay");

        mPaySdk.register(new MpaCallback<MpaRegistrationResult>() {
            @Override
            public void failure(MpaRegistrationResult result) {
                LogHelper.d(TAG, "VCMS register failure ");
                mPaydata.clearAppInstaceID();
                sendFail(result.getResultCode());
            }

            @Override
            public void success(MpaRegistrationResult result) {
                LogHelper.d(TAG, "VCMS register success ");
                // Enrollment is skipped if any returned card carries the configured product id.
                // Example: product "P1" with cards [P2, P1] gives false, so no enrollment and
                // MPZC3088 gets the list. A null or empty list keeps the value true and leads to
                // enrollment.
                boolean bEnroll = true;
                List<CardInfo> cardList = result.getCardInfoList();
                if(cardList != null && cardList.size() > 0) {
                    for (CardInfo info : cardList) {
                        if(strproductId.equals(info.getProductId()))
                            bEnroll = false;
                    }
                }
                else {
                    LogHelper.d(TAG, "VCMS register card list null ");
                }

                // getEAPI() is still API_CONST_REGISTER here. Because that tag is not
                // API_CONST_SYNC, the later sync ends in MPZC3088 rather than a plain success.
                if(bEnroll)
                    enrollCard(getEAPI(), strproductId);
                else {
                    LogHelper.d(TAG, "VCMS register already pay card ");
                    MPZC3088(cardList);
                }
            }
        }, userInfo, appInfo, mPaydata.getVcmsAppKey());
    }

    /**
     * The public entry point tags the chain API_CONST_ENROLL. Since that tag is not
     * API_CONST_SYNC, a successful enrollment runs the full path: sync, then MPZC3088.
     */
    public void enrollCard(String productId) {
        enrollCard(PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_ENROLL, productId);
    }
    private void enrollCard(PayVcmsSdkAPIConstants.SDK_API_CONST eApi, String productId) {
        LogHelper.d(TAG, "start VCMS enrollCardByProduct : " + productId);

        m_api = eApi;
        mPaySdk.enrollCardByProduct(new MpaCallback<MpaEnrollmentResult>() {
            @Override
            public void failure(MpaEnrollmentResult result) {
                LogHelper.d(TAG, "VCMS enrollCardByProduct failure ");
                sendFail(result.getResultCode());
            }

            @Override
            public void success(MpaEnrollmentResult result) {
                LogHelper.d(TAG, "VCMS enrollCardByProduct success ");
                // The follow-up sync keeps the current tag, uses the APP_LAUNCH event and a null
                // launch card count.
                startSyncCards(getEAPI(), SyncEventType.APP_LAUNCH, null);
            }
        }, mPaydata.getPayMemberSno(), productId, null);
    }

    /**
     * Reads the state synchronously from the SDK instance, without any callback and without
     * touching m_api.
     */
    public SdkState getSDKstate() {
        return mPaySdk.getMpaInfo().getState();
    }

    public void startSyncCards(SyncEventType syncEventType, String syncLaunchCardCount) {
        startSyncCards(PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_SYNC, syncEventType, syncLaunchCardCount);
    }

    /**
     * The API_CONST_SYNC_SERVERCARD tag makes a successful sync push the card list to the server
     * via MPZC3088, instead of reporting success straight away.
     */
    public void startLaunchParamSyncCards(String syncLaunchCardCount) {
        startSyncCards(PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_SYNC_SERVERCARD, SyncEventType.APP_LAUNCH, syncLaunchCardCount);
    }

    private void startSyncCards(PayVcmsSdkAPIConstants.SDK_API_CONST eApi, SyncEventType syncEventType, String syncLaunchCardCount) {
        LogHelper.d(TAG, "start VCMS startSyncCardsLaunch");
        m_api = eApi;

        mPaySdk.startSyncCards(new MpaCallback<MpaSyncCardsResult>() {
            @Override
            public void failure(MpaSyncCardsResult result) {
                LogHelper.d(TAG, "VCMS startSyncCards APP_LAUNCH failure ");
                sendFail(result.getResultCode());
            }

            @Override
            public void success(MpaSyncCardsResult result) {
                LogHelper.d(TAG, "VCMS startSyncCards APP_LAUNCH success ");
                // Only a plain startSyncCards call ends here. Every other tag (register, enroll,
                // server-card sync) must report the synced cards to the server before success is
                // reported.
                if(PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_SYNC.equals(getEAPI()))
                    sendSuccess();
                else {
                    List<CardInfo> cardList = result.getCardInfoList();
                    if(cardList != null && cardList.size() > 0) {
                        MPZC3088(cardList);
                    }
                    else {
                        LogHelper.d(TAG, "VCMS startSyncCards card list null ");
                        // After a sync, an empty or null card list is a failure. This differs from
                        // register, where an empty list triggers enrollment.
                        sendFail("9999", m_context.getString(R.string.pay_vcms_get_cardinfo_error));
                    }
                }
            }
        }, syncEventType, syncLaunchCardCount, true);
    }

    /**
     * Converts SDK card records into request entries, posts them to the server, and reports
     * success only when the response's scsYn is "Y".
     */
    private void MPZC3088(final List<CardInfo> cardList) {
        LogHelper.d(TAG, "VCMS MPZC3088 start ");

        ArrayList<PayMPZC3088Request.cardInfo> cardinfoList = new ArrayList<PayMPZC3088Request.cardInfo>();

        if(cardList != null && cardList.size() > 0) {
            for (CardInfo info : cardList) {
                PayMPZC3088Request.cardInfo cardinfo = new PayMPZC3088Request.cardInfo();
                cardinfo.virtCardRfrnId = info.getCardReferenceId();
                cardinfo.virtCardNo = info.getCardId();
                cardinfo.balance = info.getBalance();
                cardinfo.alsNo = info.getCardAlias();
                cardinfo.cvc = info.getCardCvc();
                cardinfo.userCode = info.getUserCode();
                cardinfo.crgNtknDvsCd = info.getUserCode();
                cardinfo.elwlPrdCd = info.getProductId();

                // Maps the SDK state to a two-digit code: ACTIVE gives "01", SUSPENDED "02",
                // BLOCKED "03", and any other state, including null, gives "04".
                if(info.getCardState() == CardState.ACTIVE)
                    cardinfo.cardStaCd = "01";
                else if(info.getCardState() == CardState.SUSPENDED)
                    cardinfo.cardStaCd = "02";
                else if(info.getCardState() == CardState.BLOCKED)
                    cardinfo.cardStaCd = "03";
                else
                    cardinfo.cardStaCd = "04";

                cardinfoList.add(cardinfo);
            }

            new PayMPZC3088Instance(m_context, new PayAPIInstance.OnPayApiListener() {
                @Override
                public void onPayAPISuccess(PayCommonResponse responseDTO) {
                    PayMPZC3088Response response = (PayMPZC3088Response)responseDTO;

                    LogHelper.d(TAG, "VCMS MPZC3088 onPayAPISuccess");

                    // The constant comes first, so a null scsYn compares false and is reported as
                    // a "9999" failure.
                    if("Y".equals(response.resbody.scsYn)) {
                        sendSuccess();
                    }
                    else {
                        LogHelper.d(TAG, "VCMS MPZC3088 scsYn == N");
                        sendFail("9999", m_context.getString(R.string.pay_vcms_cardinfo_sync_error));
                    }
                }
                @Override
                public void onPayAPIError(String strType, String strCode, String strMessage) {
                    LogHelper.d(TAG, "VCMS MPZC3088 onPayAPIError : " + strMessage + "(" + strCode + ")");
                    // The server's code and message are forwarded unchanged. A server code of
                    // "3021" is therefore also suppressed by the handler.
                    sendFail(strCode, strMessage);
                }
            }).execute(cardinfoList);
        }
        else {
            sendFail("9999", m_context.getString(R.string.pay_vcms_get_cardinfo_error));
        }
    }

    private PayVcmsSdkAPIConstants.SDK_API_CONST getEAPI() {
        return m_api;
    }

    /**
     * Any success response is reported as success; the cast response's body is not read.
     */
    private void MPZC4017() {
        LogHelper.d(TAG, "VCMS MPZC4017 start ");

        new PayMPZC4017Instance(m_context, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC4017Response response = (PayMPZC4017Response)responseDTO;
                sendSuccess();
            }
            @Override
            public void onPayAPIError(String strType, String strCode, String strMessage) {
                LogHelper.d(TAG, "VCMS MPZC4017 onPayAPIError : " + strMessage + "(" + strCode + ")");
                sendFail(strCode, strMessage);
            }
        }).execute();
    }

    /**
     * Bound to the main looper, so listener calls run on the main thread whichever thread posted
     * the message. This also serializes results in posting order.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String strCode = null;
            String strMsg = null;
            Bundle bundle = (Bundle)msg.obj;
            if (TextUtils.equals(bundle.getString(RESULT), RESULT_SUCCESS)) {
                if(m_onsdklistener  != null)
                    m_onsdklistener.onSdkSuccess(getEAPI(), bundle);
            }
            else {
                strCode = bundle.getString(RESULT_FAIL_CODE);
                strMsg = bundle.getString(RESULT_FAIL_MSG);
                LogHelper.d(TAG, "RESULT_CODE : " + strCode);
                // A failure with code "3021" is dropped: the listener is not called for it, though
                // the code is still logged.
                if("3021".equals(strCode) == false) {
                    if(m_onsdklistener != null) {
                        m_onsdklistener.onSdkErrorError(getEAPI(), strCode, strMsg);
                    }
                }
            }
        }
    };

    private void sendSuccess() {
        // Message.obtain reuses a pooled message. The Bundle in obj is the only payload the
        // handler reads.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT, RESULT_SUCCESS);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    private void sendFail(String strCode, String strMsg) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT, RESULT_FAIL);
        bundle.putString(RESULT_FAIL_CODE, strCode);
        bundle.putString(RESULT_FAIL_MSG, strMsg);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    /**
     * For SDK result codes: the int becomes its decimal string (for example 1234 gives "1234"),
     * and the message text is looked up from the code through PayUICommonUtil.
     */
    private void sendFail(int code) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(RESULT, RESULT_FAIL);
        bundle.putString(RESULT_FAIL_CODE, String.valueOf(code));
        String strMessage = PayUICommonUtil.getSdkErrorMessage(m_context, code);
        bundle.putString(RESULT_FAIL_MSG, strMessage);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }
}
