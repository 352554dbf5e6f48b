/*
 * Requests gift data for the stored phone number from a server and returns the result through an
 * RxJava PublishSubject. Each read method replaces its subject, builds a GiftRequestData,
 * serialises it with Gson and sends it through an AjaxCallbackPush tagged with a command name.
 * onResponse parses the JSON reply and routes it to the subject for that command. A "0000" code
 * emits the data with onNext, and anything else signals onError. Because a PublishSubject does not
 * replay, callers must subscribe before the response arrives. The subject is never completed here.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.GiftRequestData;
import com.fenlera.dto.GiftResponseData;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.TmoneyData;

import io.reactivex.subjects.PublishSubject;

public class MKTPInterface {

    private static final String TAG = "MKTPInterface";

    public final static String CMD_READ_GIFT_HISTORY_FOR_AFLT = "readGiftHistoryForAflt";
    public final static String CMD_URCV_GIFT_FOR_AFLT = "readUrcvGiftForAflt";

    /**
     * Held statically with the instance. Only the context from the first getInstance call is ever
     * used, and later arguments are ignored.
     */
    private static Context mContext;
    private static MKTPInterface mInstance;

    private TmoneyData mTmoneyData;
    private PublishSubject<GiftResponseData> mReadUrcvGiftForAflt;
    private PublishSubject<GiftResponseData> mReadGiftHistoryForAflt;

    private ServerConfig mConfig;

    MKTPInterface(Context context) {
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(mContext);
        mConfig = ServerConfig.getInstance(mContext);
    }

    public static MKTPInterface getInstance(Context context) {
        LogHelper.d(TAG, "init");
        if (mInstance == null)
            mInstance = new MKTPInterface(context);
        return mInstance;
    }

    private class AjaxCallbackPush extends HttpConnection {

        private final String SUCCESS = "0000";

        /**
         * Turns the message into a Throwable on the subject for cmd. An unknown cmd is dropped
         * without any signal.
         */
        private void error(String msg, String cmd){
            Throwable error = new Throwable(msg);
            switch(cmd){
            case MKTPInterface.CMD_READ_GIFT_HISTORY_FOR_AFLT :
                mReadGiftHistoryForAflt.onError(error);
                break;
            case MKTPInterface.CMD_URCV_GIFT_FOR_AFLT:
                mReadUrcvGiftForAflt.onError(error);
                break;
            default :
                break;
            }
        }

        @Override
        public void onResponse(String url, byte[] responseBody) {

            String cmd = this.getCMD();
            GiftResponseData result;
            LogHelper.d(TAG, "### [onResponse]");

            try {
                if (responseBody != null) {
                    Gson gson = new Gson();
                    // Decodes the bytes with the platform default charset.
                    String strResult = new String(responseBody);

                    LogHelper.d(TAG, "### [CMD:" + cmd + "] url:" + this.getUrl());
                    LogHelper.d(TAG, "### [CMD:" + cmd + "] object:" + strResult);

                    result = gson.fromJson(strResult, GiftResponseData.class);
                    // Compares the response code with "0000". A success for an unrecognised
                    // command emits nothing.
                    if (TextUtils.equals(result.getRspCd(), SUCCESS)) {
                        if(TextUtils.equals(getCMD(), CMD_URCV_GIFT_FOR_AFLT)) {
                            mReadUrcvGiftForAflt.onNext(result);
                        } else if(TextUtils.equals(getCMD(), CMD_READ_GIFT_HISTORY_FOR_AFLT)) {
                            mReadGiftHistoryForAflt.onNext(result);
                        }
                    } else {
                        LogHelper.e(TAG, "[Error] ::: " + result.getRspCd() + ", MSG : " + result.getRspMsg());
                        error(result.getRspMsg(), getCMD());
                    }
                } else {
                    LogHelper.d(TAG, "### [CMD:"+cmd+"] recv is null");
                    error(mContext.getString(R.string.msg_err_network_error), getCMD());
                }
            } catch (Exception e) {
                LogHelper.d(TAG, "### [CMD:"+cmd+"] recv is exception");
                error(mContext.getString(R.string.msg_err_network_error), getCMD());
            }
        }

    }

    private static String getParamMap(GiftRequestData data) {
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    public PublishSubject<GiftResponseData> readGiftHistoryForAflt(int page, int query_count) {
        // A new subject per call means a response from an earlier, still pending call is delivered
        // to this newest subject.
        mReadGiftHistoryForAflt = PublishSubject.create();
        GiftRequestData data = new GiftRequestData();
        data.setCmd(CMD_READ_GIFT_HISTORY_FOR_AFLT);
        data.setAfltCd("01");
        data.setRcvrMbphNo(mTmoneyData.getTelNumber());
        data.setPagingYn("Y");
        // Paging values go out as decimal strings, for example page 2 and count 20 become "2" and
        // "20".
        data.setPage(""+page);
        data.setSearchCnt(""+query_count);
        new AjaxCallbackPush().request(CMD_READ_GIFT_HISTORY_FOR_AFLT, ServerConfig.getReadGiftHistoryForAflt(), getParamMap(data), HttpConnection.MEDIA_TYPE_SOLDARIX);

        return mReadGiftHistoryForAflt;
    }

    /**
     * Sends the command and the stored phone number, with no paging.
     */
    public PublishSubject<GiftResponseData> readUrcvGiftForAflt() {
        mReadUrcvGiftForAflt = PublishSubject.create();
        GiftRequestData data = new GiftRequestData();
        data.setCmd(CMD_URCV_GIFT_FOR_AFLT);
        data.setRcvrMbphNo(mTmoneyData.getTelNumber());

        // The command tag given here is what onResponse later uses to pick mReadUrcvGiftForAflt.
        new AjaxCallbackPush().request(CMD_URCV_GIFT_FOR_AFLT, ServerConfig.getReadUrcvGiftForAflt(), getParamMap(data), HttpConnection.MEDIA_TYPE_SOLDARIX);
        return mReadUrcvGiftForAflt;
    }

}
