/*
 * Drives a multi-round exchange between the OTA server and the USIM for one of four duty codes.
 * Each public entry builds the first request with its duty and calls start. onAnswer checks every
 * answer and gives its APDUs to a task queued on UsimTaskManager. The results, with the answer's
 * identifying fields, go into the next request on the main thread, and that request is sent again.
 * The loop stops at the first failure or at a successful answer that carries no APDUs. mListener
 * is shared by all rounds, and a second start while an exchange runs sends the rest of that
 * exchange's outcome to the new listener.
 */
package com.fenlera.ota.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.constants.OTAConstants;
import com.fenlera.ota.constants.TmoneyOtaConstants;
import com.fenlera.ota.dto.APDU;
import com.fenlera.ota.dto.OTAData04;
import com.fenlera.ota.dto.Product;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.ota.listener.OnOtaListener;
import com.fenlera.ota.packet.OTAPacket04;
import com.fenlera.ota.parser.OTAParser04;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.usim.content.UsimTaskManager;
import com.soldarix.utils.helper.ByteHelper;

import java.util.ArrayList;

/**
 * Issues, reissues or names (alias) the transit card, or issues a membership onto it, over the air
 * (IssuReqC). Each answer of the
 * OTA server carries APDUs with the status words they must end in; they run on the USIM and go
 * back in the next request as "command^response", until an answer carries none (done) or a
 * result code other than 1 (failed). The listener hears the outcome on the main thread.
 */
public class TmoneyOta implements TmoneyOtaConstants {

    private final String TAG = TmoneyOta.class.getSimpleName();
    public static final String DUTY_ISSUE = "01";
    public static final String DUTY_REISSUE = "02";
    public static final String DUTY_ALIAS = "03";
    public static final String DUTY_MEMBERSHIP = "04";

    private final Context mContext;
    /**
     * Brings the USIM results back to the main thread, where the next request is built and sent,
     * or the USIM failure is reported.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOtaListener mListener;

    public TmoneyOta(Context context) {
        mContext = context.getApplicationContext();
    }

    public void issue(Product prod, OnOtaListener listener) {
        // A new issue has no card yet, so the card number starts as NONE_CARD_NO and the product
        // id says what to issue.
        OTAData04 data = newData(DUTY_ISSUE, OTAConstants.NONE_CARD_NO);
        data.setCARD_PRD_ID(prod.getCARD_PRD_ID());
        start(data, listener);
    }

    public void reIssue(String cardNo, OnOtaListener listener) {
        start(newData(DUTY_REISSUE, cardNo), listener);
    }

    public void alias(String cardNo, OnOtaListener listener) {
        start(newData(DUTY_ALIAS, cardNo), listener);
    }

    /**
     * Membership issue: the card product and state go in their IssuReqC fields, the affiliate
     * product as the CAPP service id and the membership record number as the PBCM code.
     */
    public void membership(String cardNo, String cardPrdId, String recSno, String afltPrdId, String cardStaCd, OnOtaListener listener) {
        OTAData04 data = newData(DUTY_MEMBERSHIP, cardNo);
        data.setCARD_PRD_ID(cardPrdId);
        data.setCAPP_SVC_ID(afltPrdId);
        data.setPBCM_CD(recSno);
        data.setCARD_STA_CD(cardStaCd);
        start(data, listener);
    }

    /**
     * Every request, first or follow-up, starts from a fresh OTAData04 with the duty and card
     * number; a null card number becomes NONE_CARD_NO.
     */
    private OTAData04 newData(String duty, String cardNo) {
        OTAData04 data = new OTAData04(mContext);
        data.setDUTY_DVS_CD(duty);
        data.setCARD_NO(cardNo == null ? OTAConstants.NONE_CARD_NO : cardNo);
        return data;
    }

    private void start(OTAData04 data, OnOtaListener listener) {
        mListener = listener;
        send(data);
    }

    private void send(OTAData04 data) {
        // Each round uses a new anonymous connection that only forwards the answer bytes to
        // onAnswer.
        new HttpConnection() {
            @Override
            public void onResponse(String resultCode, byte[] byteResponse) {
                onAnswer(byteResponse);
            }
        }.request(OTAPacket04.PROGRAM_ID, ServerConfig.getInstance(mContext).getTmoneyOtaUrl(), new String(new OTAPacket04(data).getPacket()), null);
    }

    private void onAnswer(byte[] byteResponse) {
        if (byteResponse == null) {
            fail(TMONEY_OTA_NETWORK_ERROR, mContext.getString(R.string.msg_err_network_error));
            return;
        }
        final OTAData04 answer;
        try {
            answer = (OTAData04) new OTAParser04(byteResponse).execute();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            fail(TMONEY_OTA_EXCEPTION, mContext.getString(R.string.msg_err_network_server_failure));
            return;
        }
        if (!OTAConstants.SUCCESS_RST_CD.equals(answer.getRST_CD())) {
            fail(TMONEY_OTA_USIM_ERROR, answer.getRST_MSG().trim());
            return;
        }
        // A successful answer with an empty APDU list means the server has nothing more for the
        // USIM, so the exchange has succeeded.
        if (answer.getTRM_APDU_VAL().isEmpty()) {
            if (mListener != null) mListener.onOtaSuccess();
            return;
        }
        // The APDUs run inside a task given to the USIM task manager; answer is final so that the
        // task and the posted Runnable can read it.
        UsimTaskManager.getInstance().offerTask(mContext, new Executer(mContext) {
            @Override
            public int execute(UsimInstance usimInstance, int state) {
                final ArrayList<APDU> results = runApdus(usimInstance, answer.getTRM_APDU_VAL());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (results == null) {
                            fail(TMONEY_OTA_USIM_ERROR, mContext.getString(R.string.msg_err_usim_create));
                            return;
                        }
                        // The next request echoes the duty, card number, request serial and the
                        // product, service, PBCM and state fields the server sent back.
                        OTAData04 next = newData(answer.getDUTY_DVS_CD(), answer.getCARD_NO().trim());
                        next.setISSU_REQ_SNO(answer.getISSU_REQ_SNO().trim());
                        // The message serial grows by one each round: an answer with 3 leads to a
                        // request with 4.
                        next.setMSG_SNO(answer.getMSG_SNO() + 1);
                        next.setCARD_PRD_ID(answer.getCARD_PRD_ID().trim());
                        next.setCAPP_SVC_ID(answer.getCAPP_SVC_ID().trim());
                        next.setPBCM_CD(answer.getPBCM_CD().trim());
                        next.setCARD_STA_CD(answer.getCARD_STA_CD().trim());
                        // Each command goes back with its full response in hex, in the order the
                        // commands ran.
                        for (APDU a : results) next.setTRM_APDU_VAL(a);
                        send(next);
                    }
                });
                return 0;
            }
        });
    }

    /** Runs each command; null when the USIM is absent or a status word is not one expected. */
    private ArrayList<APDU> runApdus(UsimInstance usimInstance, ArrayList<APDU> apdus) {
        // This null check comes before the try, so the finally that closes the USIM does not run
        // for it.
        if (usimInstance == null) return null;
        ArrayList<APDU> results = new ArrayList<APDU>();
        try {
            usimInstance.open();
            // A negative channel means no channel was opened; the finally still closes the
            // instance.
            if (usimInstance.getChannel() < 0) return null;
            for (APDU a : apdus) {
                byte[] resp = usimInstance.transmitAPDU(ByteHelper.hexStringToByteArray(a.getCMD()));
                // A response shorter than 2 bytes cannot hold a status word, so the whole round
                // fails.
                if (resp == null || resp.length < 2) return null;
                String hex = ByteHelper.byteArrayToHexString(resp).toUpperCase();
                // The status word is the last two bytes, which are the last four hex digits: a
                // response ending in 9000 is checked as "9000".
                if (!a.isSuccess(hex.substring(hex.length() - 4))) return null;
                results.add(new APDU(a.getCMD(), hex));
            }
            return results;
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            return null;
        } finally {
            // Runs after the open attempt on every path, including the early returns and
            // exceptions.
            usimInstance.close();
        }
    }

    private void fail(int code, String msg) {
        if (mListener != null) mListener.onOtaFail(code, msg);
    }
}
