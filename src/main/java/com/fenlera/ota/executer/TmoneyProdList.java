/*
 * Requests the products a card can be issued and reports the parsed answer to a listener.
 * getTmoneyProdList fills the request data, including the telecom code read from the device, packs
 * it and sends it through the inherited request. onResponse parses the reply and, on success,
 * passes the whole OTAData02 with its product list. A failure gets one of three codes: no answer,
 * an answer that cannot be parsed, or a result code other than success.
 */
package com.fenlera.ota.executer;

import android.content.Context;

import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.constants.OTAConstants;
import com.fenlera.ota.constants.TmoneyOtaConstants;
import com.fenlera.ota.dto.OTAData02;
import com.fenlera.ota.packet.OTAPacket02;
import com.fenlera.ota.parser.OTAParser02;
import com.soldarix.utils.helper.DeviceInfoHelper;

/** Fetches from the OTA server (rqstCrdPrdIn) the transit-card products this USIM can be issued. */
public class TmoneyProdList extends HttpConnection implements TmoneyOtaConstants {

    private final String TAG = TmoneyProdList.class.getSimpleName();
    private final Context mContext;
    private OnTmoneyProdListListener mListener;

    public interface OnTmoneyProdListListener {
        void onTmoneyProdListResultSuccess(OTAData02 otaData02);
        void onTmoneyProdListResultFail(int errorCode, String errorMsg);
    }

    public TmoneyProdList(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnTmoneyProdListListener(OnTmoneyProdListListener listener) {
        mListener = listener;
    }

    public void getTmoneyProdList(String cardNo, String uicc, String reqSno) {
        OTAData02 data = new OTAData02();
        // A null serial or unique card number becomes an empty string and a null card number
        // becomes NONE_CARD_NO, so no field of the packet is built from null.
        data.setISSU_REQ_SNO(reqSno == null ? "" : reqSno);
        data.setCARD_NO(cardNo == null ? OTAConstants.NONE_CARD_NO : cardNo);
        data.setUNIC_CARD_NO(uicc == null ? "" : uicc);
        data.setTLCM_CD(DeviceInfoHelper.getOtaTelecom(mContext));
        request(OTAPacket02.PROGRAM_ID, ServerConfig.getInstance(mContext).getTmoneyOtaUrl(), new String(new OTAPacket02(data).getPacket()), null);
    }

    @Override
    public void onResponse(String resultCode, byte[] byteResponse) {
        // With no listener set, the answer is ignored, failures included.
        if (mListener == null) return;
        if (byteResponse == null) {
            mListener.onTmoneyProdListResultFail(TMONEY_OTA_NETWORK_ERROR, mContext.getString(R.string.msg_err_network_error));
            return;
        }
        OTAData02 data;
        try {
            // Any parse or cast failure is logged and reported as a server failure.
            data = (OTAData02) new OTAParser02(byteResponse).execute();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            mListener.onTmoneyProdListResultFail(TMONEY_OTA_EXCEPTION, mContext.getString(R.string.msg_err_network_server_failure));
            return;
        }
        // The answer parsed, but a result code other than success forwards the server's trimmed
        // message.
        if (!OTAConstants.SUCCESS_RST_CD.equals(data.getRST_CD())) {
            mListener.onTmoneyProdListResultFail(TMONEY_OTA_USIM_ERROR, data.getRST_MSG().trim());
            return;
        }
        // Success passes the parsed object itself; the listener reads the products through
        // getProdList.
        mListener.onTmoneyProdListResultSuccess(data);
    }
}
