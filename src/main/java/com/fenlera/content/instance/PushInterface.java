/*
 * Sends push-notification requests to the server (receipt confirmation, notice list, notice
 * deletion, unread count, token registration) and hands each result back through an RxJava
 * PublishSubject. Each public request method creates a fresh subject in its own field, builds a
 * PushRequestData, serializes it with getParamMap and starts an AjaxCallbackPush tagged with a
 * command string. When the response arrives, the callback parses it as PushResult and uses that
 * command to pick the subject that gets onNext or onError. Callers must subscribe to the returned
 * subject before the response arrives, since a PublishSubject does not replay earlier items.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.PushRequestData;
import com.fenlera.dto.PushResult;
import com.fenlera.dto.PushResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

import io.reactivex.subjects.PublishSubject;

public class PushInterface {
    private static final String TAG = PushInterface.class.getSimpleName();

    /**
     * One shared instance; mContext is static so that the static getParamMap can reach it.
     */
    private static PushInterface mInstance;
    private static Context mContext;

    /**
     * Each command string is both sent with the request and compared in onResponse and error to
     * route the reply to its subject.
     */
    public static final String CMD_RECEIVE_PUSH 	= "confirmReceiveNtfc";         // push 수신 확인
    public static final String CMD_LIST_NOTICE     = "searchNtfcList";             // 알림 목록 조회
    public static final String CMD_DELETE_NOTICE   = "deleteNtfc";                 // 알림 삭제 요청
    public static final String CMD_REGIST_PUSH		= "registerPushToken";          // push 등록, 푸시 토큰 등록
    public static final String CMD_NOTICE_COUNT    = "searchNotReadNtfcCnt";       // 안 읽은 알림 건수 조회

    /**
     * Passing ALL's code to receivePush makes it send no serial numbers.
     */
    public enum PUSH_RCV_CFM_CD {
        DEVICE("1"), CLICK("2"), ALL("3");

        private String mStrCode;
        PUSH_RCV_CFM_CD(String strCode) {
            mStrCode = strCode;
        }
        public String getCode() {
            return mStrCode;
        }
    }

    /**
     * Only FCM is sent, by registPushToken.
     */
    public enum PUSH_DVS_CD {
        FCM("1"), APNS("2");

        private String mStrCode;
        PUSH_DVS_CD(String strCode) {
            mStrCode = strCode;
        }
        public String getCode() {
            return mStrCode;
        }
    }


    /**
     * One subject per command, replaced on each call; the callback reads the field when the
     * response arrives, not when the request was made.
     */
    private PublishSubject<PushResult> mListNotice;
    private PublishSubject<String> mReceivePush;
    private PublishSubject<Boolean> mDeleteNotice;
    private PublishSubject<String> mNoticeCount;
    private PublishSubject<String> mRegistPushToken;

    private ServerConfig mConfig;
    private TmoneyData mTmoneyData;
    private MemberData mMemberData;

    PushInterface(Context context) {
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(context);
        mMemberData = MemberData.getInstance(mContext);

        mConfig = ServerConfig.getInstance(mContext);
    }

    /**
     * Only the context passed on the first call is kept; later contexts are ignored.
     */
    public static PushInterface getInstance(Context context) {
        LogHelper.d(TAG, "init");
        if(mInstance == null) mInstance = new PushInterface(context);
        return mInstance;
    }

    /**
     * Mutates the given dto: appId and appCusId are always overwritten here, so a value set
     * earlier (as deleteNotice does) is replaced by the card number.
     */
    private static String getParamMap(PushRequestData dto) {
        Gson gson = new Gson();
        dto.setAppId("01");
        dto.setAppCusId(TmoneyData.getInstance(mContext).getCardNumber());
        return gson.toJson(dto);
    }

    public PublishSubject<String> receivePush(String ntfcRcvCfmCd, String[] pushSno) {
        mReceivePush = PublishSubject.create();
        String ntfcSno = null;

        // With a null array or the ALL code, ntfcSno stays null and no serial numbers are joined.
        if (pushSno != null && !TextUtils.equals(ntfcRcvCfmCd, PUSH_RCV_CFM_CD.ALL.getCode())) {
            StringBuilder sSno = new StringBuilder();

            for (String sno : pushSno) {
                sSno.append(sno);
                sSno.append("|");
            }

            // Drops the trailing separator: {"11","12"} gives "11|12|", then "11|12". An empty
            // array leaves length 0, and substring(0, -1) throws StringIndexOutOfBoundsException.
            ntfcSno = sSno.toString().substring(0, sSno.toString().length() - 1);
        }

        // push 수신 확인
        PushRequestData pushReq = new PushRequestData();
        pushReq.setNtfcRcvCfmCd(ntfcRcvCfmCd);
        pushReq.setNtfcSno(ntfcSno);

        PushInterface.AjaxCallbackPush callbackPush = new PushInterface.AjaxCallbackPush();
        // The reply is delivered later to AjaxCallbackPush.onResponse, which emits onNext and
        // onComplete on mReceivePush.
        callbackPush.request(CMD_RECEIVE_PUSH, ServerConfig.getPushReceive(), getParamMap(pushReq), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mReceivePush;
    }

    public PublishSubject<PushResult> getNoticeList() {
        mListNotice = PublishSubject.create();

        PushRequestData pushReq = new PushRequestData();
        PushInterface.AjaxCallbackPush callbackPush = new PushInterface.AjaxCallbackPush();
        // Only the app id and card number from getParamMap are sent; on success the whole
        // PushResult is emitted, then the subject completes.
        callbackPush.request(CMD_LIST_NOTICE, ServerConfig.getNoticeList(), getParamMap(pushReq), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mListNotice;
    }

    public void openBrowser(PushResultData data) {
        String value = data.getLckMvmnVal();
        // The stored move value becomes the URL through Utils.getStrParams.
        String url = Utils.getStrParams(mContext, value);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because startActivity is called on a Context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            // Any failure, such as no app able to open the URI, ends in a toast instead of a
            // crash.
            TEtc.getInstance().ToastShow(mContext, mContext.getString(R.string.toast_msg_err_uri));
        }
    }

    public PublishSubject<Boolean> deleteNotice(String allNoticeYn, String[] noticeSno) {
        mDeleteNotice = PublishSubject.create();


        PushRequestData data = new PushRequestData();
        data.setAppCusId(mTmoneyData.getCardNumber());
        data.setDeleteAllNtfcYn(allNoticeYn);

        // 전체 아닌 경우 : sno 값 셋팅
        if (TextUtils.equals(allNoticeYn, "N")) {
            StringBuilder str = new StringBuilder();
            for (String sno : noticeSno) {
                str.append(sno + "|");
            }
            data.setNtfcSno(str.toString().substring(0, str.toString().length()-1));
        }

        AjaxCallbackPush callbackPush = new AjaxCallbackPush();
        // Success emits true and completes; the body of the reply is not read.
        callbackPush.request(CMD_DELETE_NOTICE, ServerConfig.getDeleteNotice(), getParamMap(data), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mDeleteNotice;
    }

    public PublishSubject<String> getNoticeCount() {
        mNoticeCount = PublishSubject.create();

        PushRequestData pushReq = new PushRequestData();
        AjaxCallbackPush callbackPush = new AjaxCallbackPush();
        // On success, the unread count from the reply is emitted without onComplete, so the
        // subject stays open.
        callbackPush.request(CMD_NOTICE_COUNT, ServerConfig.getNoticeCount(), getParamMap(pushReq), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mNoticeCount;
    }

    public PublishSubject<String> registPushToken(String token) {
        mRegistPushToken = PublishSubject.create();

        PushRequestData data = new PushRequestData();
        data.setPushTkn(token);
        // The token is always registered as FCM.
        data.setPushSvcDvsCd(PUSH_DVS_CD.FCM.getCode());

        AjaxCallbackPush callbackPush = new AjaxCallbackPush();
        // On success the response code "0000" is emitted without onComplete.
        callbackPush.request(CMD_REGIST_PUSH, ServerConfig.getPushRegistDevice(), getParamMap(data), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mRegistPushToken;
    }


    /**
     * Parses each reply and routes it by the command it was started with to the matching subject
     * field.
     */
    private class AjaxCallbackPush extends HttpConnection {
        private final String SUCCESS = "0000";


        @Override
        public void onResponse(String url, byte[] recv) {
            String cmd = this.getCMD();
            LogHelper.d(TAG, "### [onResponse]");
            try {
                // A null body is reported as an error on the command's subject.
                if (recv == null) {
                    LogHelper.d(TAG, "### [CMD:" + cmd + "] recv is null");
                    error("recv is null", this.getCMD());
                    return ;
                }

                Gson gson = new Gson();
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
                String object = new String(recv);
                LogHelper.d(TAG, "### [CMD:" + cmd + "] url:" + this.getUrl());
                LogHelper.d(TAG, "### [CMD:" + cmd + "] object:" + object);

                // An empty body makes fromJson return null; the following getRspCd then throws and
                // is handled by the catch below.
                PushResult result = gson.fromJson(object, PushResult.class);
                if (TextUtils.equals(result.getRspCd(), SUCCESS)) {

                    if (TextUtils.equals(this.getCMD(), PushInterface.CMD_REGIST_PUSH)) {
                        mRegistPushToken.onNext(result.getRspCd());
                    } else if (TextUtils.equals(getCMD(), CMD_NOTICE_COUNT)) {
                        mNoticeCount.onNext(result.getNoReadNtfcCnt());
                    } else if (TextUtils.equals(getCMD(), CMD_RECEIVE_PUSH)) {
                        mReceivePush.onNext(result.getRspCd());
                        mReceivePush.onComplete();
                    } else if (TextUtils.equals(getCMD(), CMD_LIST_NOTICE)) {
                        mListNotice.onNext(result);
                        mListNotice.onComplete();
                    } else if (TextUtils.equals(getCMD(), CMD_DELETE_NOTICE)) {
                        mDeleteNotice.onNext(true);
                        mDeleteNotice.onComplete();
                    }

                } else { //error
                    LogHelper.e(TAG, "[Error] ::: " + result.getRspCd() + ", MSG : " + result.getRspMsg());
                    error(result.getRspMsg(), this.getCMD());
                }

            } catch (Exception e) {
                LogHelper.d(TAG, "### [CMD:" + cmd + "] recv is exception");
                error("recv is exception", this.getCMD());
            }

        }

        /**
         * onError terminates the subject, so nothing further is emitted on it; a command not
         * listed here is ignored.
         */
        private void error(String msg, String cmd) {
            Throwable t = new Throwable(msg);
            switch (cmd) {
                case CMD_LIST_NOTICE:
                    mListNotice.onError(t);
                    break;
                case CMD_RECEIVE_PUSH:
                    mReceivePush.onError(t);
                    break;
                case CMD_DELETE_NOTICE:
                    mDeleteNotice.onError(t);
                    break;
                case CMD_NOTICE_COUNT:
                    mNoticeCount.onError(t);
                    break;
                case CMD_REGIST_PUSH:
                    mRegistPushToken.onError(t);
                    break;
                default:
                    break;
            }
        }
    }




    public enum PUSH_ICON {
        DEFAULT("default"),
        MILEAGE("mileage"),
        GIFT("gift");

        private String mStrCode;
        PUSH_ICON(String stringCode) {
            mStrCode = stringCode;
        }

        public String getCode() {
            return mStrCode;
        }
    }

    public enum PUSH_GIFT_TYPE {
        GP("GP"), SR("SR"), SE("SE");

        private String mStrCode;
        PUSH_GIFT_TYPE(String stringCode) {
            mStrCode = stringCode;
        }

        public String getCode() {
            return mStrCode;
        }
    }

}
