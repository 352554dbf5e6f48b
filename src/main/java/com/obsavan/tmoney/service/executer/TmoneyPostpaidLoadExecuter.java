/*
 * Runs a postpaid T-money load on a USIM card as a chain of card commands and server calls, and
 * reports one result to an OnTmoneyLoadListener. execute opens the card, sends a select and an
 * init-load command, then passes both hex-encoded responses to DPCG0001Instance or
 * DPCG0003Instance, chosen by m_eApi. connectionListenerLoad takes the server reply, sends the
 * returned load APDU to the card, checks the new balance and reports the card response through
 * DPCG0002Instance or DPCG0004Instance. Every outcome ends in onTmoneyLoadResult, which posts to
 * the main-thread handler, closes the card and may start the ack service. The card stays open
 * between execute and that call, and the balances, card data and reply values live in fields
 * shared by these asynchronous steps.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.DPCG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.DPCG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0001Instance;
import com.fenlera.kscc.sslio.instance.DPCG0002Instance;
import com.fenlera.kscc.sslio.instance.DPCG0003Instance;
import com.fenlera.kscc.sslio.instance.DPCG0004Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

public class TmoneyPostpaidLoadExecuter extends Executer {

    private final String TAG = "TmoneyPostpaidLoadExecuter";

    /**
     * Builds the select APDU that execute sends first.
     */
    private TmoneyEx mTmoneyEx;

    /**
     * Set in execute and kept open through the asynchronous server calls; onTmoneyLoadResult
     * closes it when it is not null.
     */
    private UsimInstance m_usimInstance = null;

    /**
     * Read from the select response; the handler passes both to onTmoneyLoadSuccess.
     */
    private String mCardNo = "";
    private String mUserCode = "";
    /**
     * Balance from the init-load response; the load response must show exactly this plus
     * m_nAmount.
     */
    private int m_nBeforeBalance = 0;
    private int m_nAfterBalance = 0;
    private int m_nLoadMaxAmt = 0;
    /**
     * Amount sent to the card and the server: m_nLoadMaxAmt on the DPCG_0001 path, the parsed
     * chgAmt otherwise.
     */
    private int m_nAmount = 0;

    /**
     * Filled by setResponseDto from the server reply: the load APDU as a hex string for the card,
     * and the charge transaction number sent with the result report.
     */
    private String m_strLoadApdu;
    private String m_strChgTrdNo;
    private String m_strRspMsg;
    private String m_strRspCd;

    /**
     * m_bSuccess is true only when the reply body exists and its code equals RSP_CD_SUCCESS;
     * m_bRet only records that the body exists.
     */
    private boolean m_bSuccess;
    private boolean m_bRet;

    /**
     * Hex strings of the select and init-load responses, sent as the first two values of the load
     * request.
     */
    private String slctRst, iLoadRst;

    private OnTmoneyLoadListener mOnTmoneyLoadListener;
    private String chgAmt;
    private String autMnlDvsCd;
    private String dpyCncnMxchYn;
    private String tmcrNo;

    /**
     * EAPI_CONST_003_DPCG_0001 uses DPCG0001 then DPCG0002; every other value uses DPCG0003 then
     * DPCG0004.
     */
    private APIConstants.EAPI_CONST m_eApi;

    /**
     * Only stores the request values; no card or network work happens until execute. loadMaxAmt is
     * parsed here, while chgAmt stays a string until execute parses it.
     */
    public TmoneyPostpaidLoadExecuter(Context context, final APIConstants.EAPI_CONST eApi
            , final String chgAmt, final String autoMnlDvsCd, final String loadMaxAmt, final String dpyCncnMxchYn
            , OnTmoneyLoadListener onTmoneyLoadListener) {
        super(context);
        this.chgAmt = chgAmt;
        this.m_nLoadMaxAmt = Utils.getParseInt(loadMaxAmt);
        this.autMnlDvsCd = autoMnlDvsCd;
        this.dpyCncnMxchYn = dpyCncnMxchYn;
        this.mOnTmoneyLoadListener = onTmoneyLoadListener;

        mTmoneyEx = new TmoneyEx();

        m_eApi = eApi;
    }

    /**
     * Shared by execute and all listeners; each failure path writes both before reporting.
     */
    private int m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
    private String m_strResultMessage = "";

    /**
     * Passed to every DPCG request; they stay null unless setPartnerParam runs before execute.
     */
    private String mPartnerCd = null;
    private String mPartnerKey = null;

    /**
     * Single exit for every outcome. The result is posted to infoHandler before the card is
     * closed, so the listener runs later on the main thread. Callers pass isAck true for network
     * error codes on the load request and for failures after the server approved it, and that
     * starts the ack service.
     */
    private void onTmoneyLoadResult(boolean isAck, int resultCode, String resultMessage) {
        Message infoMsg = Message.obtain();
        infoMsg.arg1 = resultCode;
        infoMsg.obj = resultMessage;

        infoHandler.sendMessage(infoMsg);

        // Closing errors are printed and ignored so the ack check below still runs.
        try {
            if (m_usimInstance != null)
                m_usimInstance.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogHelper.d(TAG, "code:" + resultCode + " msg:" + resultMessage + " isAck:" + isAck);

        if (isAck) {
            ServiceUtil.startAckService(getContext());
        }
    }

    /**
     * Handles the reply to the DPCG0001 or DPCG0003 load request; on approval it performs the card
     * load and starts the result report.
     */
    private APIInstance.OnConnectionListener connectionListenerLoad = new APIInstance.OnConnectionListener() {

        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String rspCode, String rspMsg) {
            // Only these server codes get their own result code. Any other code keeps whatever
            // m_nResultCode already holds, which starts at RESULT_ERROR_UNKNOWN.
            if (TextUtils.equals("PO85", rspCode)) {
                m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_CREDIT_CARD;
            } else if (TextUtils.equals("PO62", rspCode)) {
                m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO62;
            } else if (TextUtils.equals("PO63", rspCode)) {
                m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO63;
            } else if (TextUtils.equals("PO65", rspCode)) {
                m_nResultCode = TmoneyErrors.RESULT_ERROR_POSTPAID_PO65;
            }

            m_strResultMessage = rspMsg;
            // The ack service starts only when isNetWorkError marks rspCode as a network error.
            onTmoneyLoadResult(APIInstance.isNetWorkError(rspCode), m_nResultCode, m_strResultMessage);
        }

        @Override
        public void onConnectionSuccess(String apiName, ResponseDTO responseDTO) {
            // Must run first: it fills m_bSuccess and the reply fields read below.
            setResponseDto(responseDTO);
            try {
                if (m_bSuccess) {
                    // Stays 1 only when the card returned data and the balance check passed; 0
                    // ends the flow with a load error.
                    int nLoadRst = 1;

                    // Sends the server-issued load APDU to the card that is still open from
                    // execute.
                    byte[] loadResponse = m_usimInstance.transmitAPDU(ByteHelperKscc.hexStringToByteArray(m_strLoadApdu));
                    TmoneyApduResLoad tmoneyApduResLoad = new TmoneyApduResLoad(loadResponse);

                    LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.isbResData() : " + tmoneyApduResLoad.isbResData());
                    LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.getSW() : " + tmoneyApduResLoad.getSW());
                    if (tmoneyApduResLoad.isbResData()) {
                        // the card balance must grow by exactly the requested amount
                        if (tmoneyApduResLoad.getBalance() == (m_nBeforeBalance + m_nAmount)) {
                            m_nAfterBalance = tmoneyApduResLoad.getBalance();

                            LogHelper.d(TAG, ">>>>> bal_load : " + m_nAfterBalance);
                        } else {
                            // For example, with m_nBeforeBalance 10000 and m_nAmount 5000 the card
                            // must report 15000; any other value is a load error with an empty
                            // message.
                            nLoadRst = 0;
                            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_LOAD;
                            m_strResultMessage = "";
                        }
                    } else {
                        // With no response data, the server's reply message is reused as the
                        // failure message.
                        nLoadRst = 0;
                        m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_LOAD;
                        m_strResultMessage = m_strRspMsg;
                    }

                    if (nLoadRst == 0) {
                        onTmoneyLoadResult(true, m_nResultCode, m_strResultMessage);
                    } else {
                        // The raw load response is sent to the server with the charge transaction
                        // number; the matching listener below decides the final result.
                        String strLoadRst = ByteHelperKscc.bytesToHexString(loadResponse);

                        // Follows the same api choice as the first request: DPCG0002 after
                        // DPCG0001, DPCG0004 after DPCG0003.
                        if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001) {
                            new DPCG0002Instance(getContext(), mPartnerCd, mPartnerKey, connectionListenerResult_DPC0002).execute(strLoadRst, m_strChgTrdNo);
                        } else {
                            new DPCG0004Instance(getContext(), mPartnerCd, mPartnerKey, connectionListenerResult_DPC0004).execute(strLoadRst, m_strChgTrdNo);
                        }
                    }

                } else {
                    // A reply whose code is not RSP_CD_SUCCESS goes through the error path, using
                    // the code and message copied by setResponseDto.
                    onConnectionError(m_eApi, m_strRspCd, m_strRspMsg);
                }
            } catch (Exception e) {
                // Any exception after approval, including one from the card, is reported as
                // RESULT_ERROR_USIM_CREAT with an ack.
                onTmoneyLoadResult(true, TmoneyErrors.RESULT_ERROR_USIM_CREAT, "");
            }
        }
    };

    /**
     * Result of the report on the DPCG_0001 path; its success branch is that path's only way to
     * report RESULT_SUCCESS.
     */
    private APIInstance.OnConnectionListener connectionListenerResult_DPC0002 = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String rspCode, String rspMsg) {
            // The server message is dropped and m_nResultCode is not updated, so the handler shows
            // the stock text for RESULT_ERROR_USIM_CREAT.
            onTmoneyLoadResult(true, TmoneyErrors.RESULT_ERROR_USIM_CREAT, "");
        }

        @Override
        public void onConnectionSuccess(String apiName, ResponseDTO responseDTO) {
            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
            m_strResultMessage = "";
            // No ack on success; the handler reports the card data and balances stored earlier.
            onTmoneyLoadResult(false, m_nResultCode, m_strResultMessage);
        }
    };

    /**
     * Like the DPCG0002 listener, except that an error stores the code and keeps the server's
     * message.
     */
    private APIInstance.OnConnectionListener connectionListenerResult_DPC0004 = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String rspCode, String rspMsg) {
            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            m_strResultMessage = rspMsg;
            onTmoneyLoadResult(true, m_nResultCode, m_strResultMessage);
        }

        @Override
        public void onConnectionSuccess(String apiName, ResponseDTO responseDTO) {
            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
            m_strResultMessage = "";
            onTmoneyLoadResult(false, m_nResultCode, m_strResultMessage);
        }
    };

    /**
     * Copies the needed fields from the DTO type that matches m_eApi; the cast relies on the reply
     * type following the api chosen in execute.
     */
    private void setResponseDto(ResponseDTO responseDTO) {

        if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001) {
            DPCG0001ResponseDTO dpcg0001ResponseDTO = (DPCG0001ResponseDTO) responseDTO;

            m_bSuccess = (dpcg0001ResponseDTO != null && dpcg0001ResponseDTO.getResponse() != null
                    && TextUtils.equals(dpcg0001ResponseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS));
            // Gates the copying below, so a null reply or body leaves the four string fields as
            // they were.
            m_bRet = (dpcg0001ResponseDTO == null || dpcg0001ResponseDTO.getResponse() == null) ? false : true;

            if (m_bRet) {
                m_strLoadApdu = dpcg0001ResponseDTO.getResponse().getLoadApdu();
                m_strChgTrdNo = dpcg0001ResponseDTO.getResponse().getChgTrdNo();
                m_strRspMsg = dpcg0001ResponseDTO.getResponse().getRspMsg();
                m_strRspCd = dpcg0001ResponseDTO.getResponse().getRspCd();
            }

        } else {
            DPCG0003ResponseDTO dpcg0003ResponseDTO = (DPCG0003ResponseDTO) responseDTO;

            m_bSuccess = (dpcg0003ResponseDTO != null && dpcg0003ResponseDTO.getResponse() != null
                    && TextUtils.equals(dpcg0003ResponseDTO.getResponse().getRspCd(), CodeConstants.RSP_CD_SUCCESS));
            m_bRet = (dpcg0003ResponseDTO == null || dpcg0003ResponseDTO.getResponse() == null) ? false : true;

            if (m_bRet) {
                m_strLoadApdu = dpcg0003ResponseDTO.getResponse().getLoadApdu();
                m_strChgTrdNo = dpcg0003ResponseDTO.getResponse().getChgTrdNo();
                m_strRspMsg = dpcg0003ResponseDTO.getResponse().getRspMsg();
                m_strRspCd = dpcg0003ResponseDTO.getResponse().getRspCd();
            }
        }
    }

    /**
     * Starts the load. Returns 0 once the server request is sent, and the result arrives later
     * through the listeners; on a local failure it reports the error at once, without an ack, and
     * returns m_nAfterBalance.
     */
    @Override
    public int execute(UsimInstance usimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> execute");

        // Kept in a field because the listeners use the same open card after execute returns.
        m_usimInstance = usimInstance;

        if (m_usimInstance == null) {
            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            m_strResultMessage = "";

        } else {
            try {
                m_usimInstance.open();

                // A negative channel means no logical channel could be opened on the card, which
                // is reported as RESULT_ERROR_USIM_CHANNEL.
                if (m_usimInstance.getChannel() >= 0) {
                    // The amount is fixed before any command so that the init-load command and the
                    // server request carry the same value.
                    if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001) {
                        m_nAmount = m_nLoadMaxAmt;
                    } else {
                        m_nAmount = Utils.getParseInt(chgAmt);
                    }

                    // Select comes first; its response supplies the card number and user code and
                    // is later sent to the server.
                    byte[] slctRstVal = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(slctRstVal);

                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());

                    if (tmoneyApduResSelect.isbResData()) {
                        mCardNo = tmoneyApduResSelect.getIDep();

                        mUserCode = tmoneyApduResSelect.getUSERCODE();

                        // Init-load for m_nAmount; its response gives the balance that the later
                        // load result is checked against.
                        byte[] loadRstVal = m_usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte) 0, m_nAmount));
                        TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(loadRstVal);

                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.getSW());

                        if (tmoneyApduResInitLoad.isbResData()) {
                            m_nBeforeBalance = tmoneyApduResInitLoad.getBalance();

                            LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD mLoadMaxAmt=" + m_nLoadMaxAmt);
                            LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD amount=" + m_nAmount);
                            LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD mBeforeBalance=" + m_nBeforeBalance);
                            LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD chgAmt=" + chgAmt);

                            // Both responses are hex-encoded for the request; the amount goes as a
                            // decimal string, so 5000 becomes 5000.
                            slctRst = ByteHelperKscc.bytesToHexString(slctRstVal);
                            iLoadRst = ByteHelperKscc.bytesToHexString(loadRstVal);

                            if (m_eApi == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0001) {
                                new DPCG0001Instance(getContext(), mPartnerCd, mPartnerKey, connectionListenerLoad)
                                        .execute(slctRst, iLoadRst, String.format("%d", m_nAmount));
                            } else {
                                new DPCG0003Instance(getContext(), mPartnerCd, mPartnerKey, connectionListenerLoad)
                                        .execute(slctRst, iLoadRst, String.format("%d", m_nAmount), autMnlDvsCd, dpyCncnMxchYn);
                            }

                            // Returns with the card still open for connectionListenerLoad; nothing
                            // is reported here.
                            return 0;
                        } else {
                            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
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
                // An exception from opening the card or from either command ends as
                // RESULT_ERROR_USIM_CREAT.
                e.printStackTrace();
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                m_strResultMessage = "";
            }
        }

        // Only local failures reach this point, so no ack is requested.
        onTmoneyLoadResult(false, m_nResultCode, m_strResultMessage);
        // m_nAfterBalance is set only after a successful load command, so here it holds 0 unless
        // an earlier run set it.
        return m_nAfterBalance;
    }

    /**
     * Must be called before execute for the credentials to reach the DPCG requests.
     */
    public void setPartnerParam(String partnerCd, String partnerKey) {
        mPartnerCd = partnerCd;
        mPartnerKey = partnerKey;
    }

    /**
     * Runs on the main looper, so listener callbacks always arrive on the UI thread. RESULT_SUCCESS means
     * success, and any other code is a failure.
     */
    private Handler infoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int resultCode = msg.arg1;
            String resultMessage = (String) msg.obj;

            if (mOnTmoneyLoadListener != null) {
                if (resultCode == TmoneyErrors.RESULT_SUCCESS) {
                    // Success takes the card data and both balances from fields, not from the
                    // message.
                    mOnTmoneyLoadListener.onTmoneyLoadSuccess(mCardNo, mUserCode, m_nBeforeBalance, m_nAfterBalance);
                } else {
                    if (TextUtils.isEmpty(resultMessage)) {
                        // An empty message is replaced by the text TmoneyServiceMsg gives for the
                        // code as a decimal string.
                        resultMessage = TmoneyServiceMsg.getMsg(getContext(), resultCode + "");
                    }

                    mOnTmoneyLoadListener.onTmoneyLoadFail(resultCode + "", resultMessage);
                }
            }
        }
    };
}
