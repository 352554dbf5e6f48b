/*
 * Sends one issue-state query for a card number and turns the server's byte answer into a single
 * listener call. issueStatusCheck fills the request data, packs it into a packet and sends it
 * through the inherited request. The connection later calls onResponse, which parses the bytes and
 * reports either success with three trimmed fields or failure with one of three error codes. The
 * listener must be set before the answer arrives, because an answer that comes with no listener is
 * dropped.
 */
package com.fenlera.ota.executer;

import android.content.Context;

import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.constants.OTAConstants;
import com.fenlera.ota.constants.TmoneyOtaConstants;
import com.fenlera.ota.dto.OTAData01;
import com.fenlera.ota.packet.OTAPacket01;
import com.fenlera.ota.parser.OTAParser01;

/**
 * Asks the OTA server (IsrInfInqrC) in which issue state this USIM's transit card is: "0" to
 * issue, "1" issued, "2" to reissue; with the issue request serial and the card number.
 */
public class TmoneyOtaStatusCheck extends HttpConnection implements TmoneyOtaConstants {

    private final String TAG = TmoneyOtaStatusCheck.class.getSimpleName();
    private final Context mContext;
    private OnTmoneyOtaStatusCheckListener mListener;

    public interface OnTmoneyOtaStatusCheckListener {
        void onTmoneyOtaStatusCheckSuccess(String status, String reqSNO, String cardNO);
        void onTmoneyOtaStatusCheckFail(int errorCode, String errorMsg);
    }

    public TmoneyOtaStatusCheck(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnTmoneyOtaStatusCheckListener(OnTmoneyOtaStatusCheckListener listener) {
        mListener = listener;
    }

    public void issueStatusCheck(String cardNo) {
        OTAData01 data = new OTAData01(mContext);
        // A null card number becomes NONE_CARD_NO, so the packet's card field always has a value.
        data.setCARD_NO(cardNo == null ? OTAConstants.NONE_CARD_NO : cardNo);
        request(OTAPacket01.PROGRAM_ID, ServerConfig.getInstance(mContext).getTmoneyOtaUrl(), new String(new OTAPacket01(data).getPacket()), null);
    }

    @Override
    public void onResponse(String resultCode, byte[] byteResponse) {
        if (mListener == null) return;
        // Null bytes mean the transport returned no answer, so this is reported as a network error
        // and not parsed.
        if (byteResponse == null) {
            mListener.onTmoneyOtaStatusCheckFail(TMONEY_OTA_NETWORK_ERROR, mContext.getString(R.string.msg_err_network_error));
            return;
        }
        OTAData01 data;
        try {
            // Any parse or cast failure is logged and reported as a server failure.
            data = (OTAData01) new OTAParser01(byteResponse).execute();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            mListener.onTmoneyOtaStatusCheckFail(TMONEY_OTA_EXCEPTION, mContext.getString(R.string.msg_err_network_server_failure));
            return;
        }
        // The answer parsed but its result code is not the success code, so the server's own
        // message is passed on, trimmed.
        if (!OTAConstants.SUCCESS_RST_CD.equals(data.getRST_CD())) {
            mListener.onTmoneyOtaStatusCheckFail(TMONEY_OTA_USIM_ERROR, data.getRST_MSG().trim());
            return;
        }
        // On success, RTRM_YN goes out as the status, followed by the request serial and the card
        // number, each trimmed of field padding.
        mListener.onTmoneyOtaStatusCheckSuccess(data.getRTRM_YN().trim(), data.getISSU_REQ_SNO().trim(), data.getCARD_NO().trim());
    }
}
