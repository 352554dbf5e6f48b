/*
 * Registers a discount transit card through two server round trips that drive APDU exchanges on
 * the USIM. execute opens the USIM, sends SELECT and INIT_PARAM_UP, and passes both replies as
 * hex, with pymBrdt, to a DCRG0001 request; it then returns with the USIM still open. When
 * DCRG0001 succeeds, the card runs the server's parameter-update command and is selected again.
 * The update reply, user code and trade number then go to DCRG0002, whose success triggers a
 * balance read and a success report. Each failure and the final step go through
 * onTmoneyDiscountCardRegistResult, which posts the result to infoHandler and closes the USIM. The
 * shared m_usimInstance, m_tmoneyEx and result fields must therefore stay in place across these
 * asynchronous callbacks.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyDiscountCardRegistListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitParameter;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.DCRG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.DCRG0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0001Instance;
import com.fenlera.kscc.sslio.instance.DCRG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

/**
 * 목적 : 티머니 할인교통카드 등록 기능
 *
 */

public class TmoneyDiscountCardRegistExecuter extends Executer {
    private final String TAG = "TmoneyDiscountCardRegistExecuter";

    /**
     * Created by execute just before the first SELECT. The DCRG0001 listener reuses it for the
     * second SELECT, and the DCRG0002 listener uses it for the balance read.
     */
    private TmoneyEx m_tmoneyEx = null;
    private TmoneyApduResSelect m_tmoneyApduResSelect;
    /**
     * Set by execute and left open while the server calls run; only
     * onTmoneyDiscountCardRegistResult closes it.
     */
    private UsimInstance    m_usimInstance = null;

    /**
     * Result of the run so far. onTmoneyDiscountCardRegistResult reads this field and
     * m_strResultMessage rather than its arguments, so each path sets both first. execute resets
     * it to RESULT_ERROR_UNKNOWN.
     */
    private int     m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
    private String  m_strResultMessage = "";

    /**
     * Hex strings exchanged with the server. slctRst and intzPrmtUpdInf are set just before
     * DCRG0001, and pymBrdt comes from the constructor. prmtUpdChipRst holds the card's reply to
     * the update command and is sent with DCRG0002.
     */
    private String  slctRst;
    private String  intzPrmtUpdInf;
    private String  pymBrdt;
    private String  prmtUpdChipRst;

    private String  mCardNo = "";       // 카드번호
    private String  mUserCode = "";
    /**
     * Filled only by a balance read that returns data, and execute never resets it, so a later run
     * can report or return an earlier balance.
     */
    private int             mBalance = 0;       // 잔액

    /**
     * Null until setPartnerParam is called; passed as is to both server requests.
     */
    private String          mPartnerCd = null;
    private String          mPartnerKey = null;

    private OnTmoneyDiscountCardRegistListener mOnTmoneyDiscountCardRegistListener;
    /**
     * Handles the DCRG0001 reply by applying the server's command to the card that execute left
     * open.
     */
    APIInstance.OnConnectionListener connectionListener_DCRG0001 = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String strResult, String strMsg) {
            // A server error reports RESULT_ERROR_SERVER with the server message and closes the card.
            m_nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;
            m_strResultMessage = strMsg;
            onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
            DCRG0001ResponseDTO dto = (DCRG0001ResponseDTO)responseDTO;
            byte[] bUpdRecv = null;
            byte[] bRecv = null;

            // The update command arrives as a hex string and is converted to bytes before sending.
            // Its raw reply goes to DCRG0002 only when the following SELECT returns data. Any
            // exception in either exchange reports RESULT_ERROR_USIM_CREAT.
            try {
            // APDU - 서버에서 받은 파라미터 업데이트 명령
            bUpdRecv = m_usimInstance.transmitAPDU(ByteHelperKscc.hexStringToByteArray(dto.getResponse().getPrmtUpdCmd()));

            // APDU - APDU_SELECT
            bRecv = m_usimInstance.transmitAPDU(m_tmoneyEx.getApduSelect());

            // The second SELECT refreshes card number and user code after the update. With no data
            // it ends with RESULT_ERROR_USIM_SELECT.
            m_tmoneyApduResSelect = new TmoneyApduResSelect(bRecv);
            LogHelper.d(TAG, ">>>>> getData " + m_tmoneyApduResSelect.isbResData());
            LogHelper.d(TAG, ">>>>> getData " + m_tmoneyApduResSelect.getSW());

            if (m_tmoneyApduResSelect.isbResData()) {
                mCardNo = m_tmoneyApduResSelect.getIDep();
                mUserCode = m_tmoneyApduResSelect.getUSERCODE();

                prmtUpdChipRst = ByteHelperKscc.bytesToHexString(bUpdRecv);
                // Starts DCRG0002 with the update reply, the refreshed user code and the trade
                // number from the DCRG0001 response. The card stays open until that callback
                // reports.
                new DCRG0002Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener_DCRG0002).execute(
                        prmtUpdChipRst, mUserCode, dto.getResponse().getTrdNo());
            } else {
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                m_strResultMessage = "";
                onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);
            }
            } catch (Exception e) {
                e.printStackTrace();
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                m_strResultMessage = "";
                onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);
            }

        }
    };
    /**
     * Handles the final server step; an error reports RESULT_ERROR_SERVER with the server's
     * message.
     */
    APIInstance.OnConnectionListener connectionListener_DCRG0002 = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String strResult, String strMsg) {
            m_nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;
            m_strResultMessage = strMsg;
            onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
            DCRG0002ResponseDTO dto = (DCRG0002ResponseDTO)responseDTO;

            // APDU - APDU_BALANCE
            TmoneyApduResBalance balance = m_tmoneyEx.getBalance(m_usimInstance);
            // The balance is optional: without data, mBalance keeps its prior value and success is
            // still reported.
            if (balance.isbResData()) {
                mBalance = balance.getBalance();
            }

            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
            m_strResultMessage = "";
            onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);

        }
    };


    /**
     * pymBrdt is kept for the DCRG0001 request, and the listener receives the final result through
     * infoHandler.
     */
    public TmoneyDiscountCardRegistExecuter(Context context,
                                            String pymBrdt, OnTmoneyDiscountCardRegistListener listener) {
        super(context);
        this.pymBrdt = pymBrdt;
        mOnTmoneyDiscountCardRegistListener = listener;
    }


    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the executer, whatever thread the server callbacks use. On success it passes the card
     * number, user code and balance as the fields hold them when the message is handled.
     */
    Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int resultCode = msg.arg1;
            String resultMessage = (String)msg.obj;
            if (mOnTmoneyDiscountCardRegistListener != null) {
                if (resultCode == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneyDiscountCardRegistListener.onTmoneyDiscountCardRegistSuccess(mCardNo, mUserCode, mBalance);
                } else {
                    mOnTmoneyDiscountCardRegistListener.onTmoneyDiscountCardRegistFail(resultCode + "", resultMessage);
                }
            }
        }
    };

    private void onTmoneyDiscountCardRegistResult(int nResultCode, String strResultMessage) {

        // The result is posted before the USIM is closed. A failure to close is only printed and
        // does not change what was posted.
        Message msg = Message.obtain();
        msg.arg1 = m_nResultCode;
        msg.obj = m_strResultMessage;
        infoHandler.sendMessage(msg);

        // Security Card 연동 Release ===============================================
        try {
            if (m_usimInstance != null)
                m_usimInstance.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 once DCRG0001 has started and leaves the outcome to the callbacks. On any earlier
     * failure it reports through the handler at once and returns mBalance.
     */
    @Override
    public int execute(UsimInstance usimInstance, int usimResult) {

        LogHelper.d( TAG, ">>>>> execute");
        m_usimInstance = usimInstance;
        m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
        m_strResultMessage = "";

        if (usimInstance == null) {
            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            m_strResultMessage = "";
        } else {
            byte[] bRecv = null;
            try {
                usimInstance.open();

                // A negative channel reports RESULT_ERROR_USIM_CHANNEL without sending any APDU.
                if (m_usimInstance.getChannel() >= 0) {
                    /************ SELECT ************/
                    m_tmoneyEx = new TmoneyEx();
                    bRecv = m_usimInstance.transmitAPDU(m_tmoneyEx.getApduSelect());
                    m_tmoneyApduResSelect = new TmoneyApduResSelect(bRecv);

                    LogHelper.d(TAG, ">>>>> getData " + m_tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + m_tmoneyApduResSelect.getSW());

                    if (m_tmoneyApduResSelect.isbResData()) {
                        mCardNo = m_tmoneyApduResSelect.getIDep();
                        mUserCode = m_tmoneyApduResSelect.getUSERCODE();

                        /************ APDU_INIT_PARAM_UP ************/
                        byte[] bInitRecv = m_usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PARAM_UP,
                                (byte) 0x00, (byte) 0x08, (byte) 0x00, 0, (byte) 0x00));
                        TmoneyApduResInitParameter initParameter = new TmoneyApduResInitParameter(bInitRecv);
                        LogHelper.d(TAG, ">>>>> " + "APDU_INIT_PARAM_UP " + initParameter.isbResData());
                        LogHelper.d(TAG, ">>>>> " + "APDU_INIT_PARAM_UP " + initParameter.getSW());
                        // Without INIT_PARAM_UP data the flow stops with RESULT_ERROR_USIM_INIT_PARAM
                        // before any server call.
                        if (initParameter.isbResData()) {
                            // The raw SELECT and INIT_PARAM_UP replies are sent to the server as
                            // hex strings.
                            slctRst = ByteHelperKscc.bytesToHexString(bRecv);
                            intzPrmtUpdInf = ByteHelperKscc.bytesToHexString(bInitRecv);
                            new DCRG0001Instance(getContext(), mPartnerCd, mPartnerKey, connectionListener_DCRG0001).execute(
                                    intzPrmtUpdInf, slctRst, pymBrdt);
                            // Returning here skips the close at the end of execute, so the card
                            // stays open for the DCRG0001 callbacks.
                            return 0;
                        } else {
                            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_PARAM;
                            m_strResultMessage = "";
                        }
                    } else {
                        m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                        m_strResultMessage = "";
                    }
                } else {
                    m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                    m_strResultMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();

                // Any exception, including one from open, reports RESULT_ERROR_USIM_CREAT.
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                m_strResultMessage = "";
            }
        }

        // Reached on every failure before the server call; this reports the result and closes the
        // USIM.
        onTmoneyDiscountCardRegistResult(m_nResultCode, m_strResultMessage);

        // mBalance is 0 here unless an earlier run on this object read a balance.
        return mBalance;
    }

    /**
     * Call this before execute, because the DCRG0001 and DCRG0002 requests take these values when
     * they are constructed.
     */
    public void setPartnerParam(String partnerCd, String partnerKey) {
        mPartnerCd = partnerCd;
        mPartnerKey = partnerKey;
    }
}
