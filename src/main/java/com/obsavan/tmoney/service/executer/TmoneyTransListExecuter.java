/*
 * Reads the card id, user code, balance and stored transaction records from the USIM. The records
 * are packed into a fixed byte buffer and a hex string per record, and the hex strings are sent to
 * a server through TRDR0003Instance. When there are no records, or a chip step fails, the result
 * is reported at the end of execute. When records exist, execute returns early and the server
 * listener reports later. All paths report by posting to a main-looper Handler, which reads the
 * shared fields to call OnTmoneyTransListListener. onTmoneyTransListResult also closes the USIM,
 * so on the server path the channel stays open until the reply arrives.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyTransListListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0003ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.util.ArrayList;
import java.util.Arrays;

public class TmoneyTransListExecuter extends Executer {
    private final String TAG = "TmoneyTransListExecuter";

    private TmoneyEx mTmoneyEx;

    private String mCardNo = "";
    private String mUserCode = "";
    /**
     * -1 means the balance APDU returned no data; that run is still reported through the success
     * callback.
     */
    private int mBalance = 0;
    /**
     * Null until a run finds at least one record; a run with no records leaves the previous buffer
     * in place.
     */
    private byte[] mTransData;
    /**
     * Kept in a field so that onTmoneyTransListResult can close it after the asynchronous server
     * reply.
     */
    private UsimInstance m_usimInstance = null;
    /**
     * The Handler message is built from this field and m_strResultMessage, so they must be set
     * before onTmoneyTransListResult is called.
     */
    private int m_nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
    private String m_strResultMessage = "";
    private String[] m_arStrTransData = null;
    private ArrayList<ResultTRDR0003RowDTO> mResultCARowDTO = null;
    /**
     * Passed as is to TRDR0003Instance, so setPartnerParam must run before execute or null values
     * are sent.
     */
    private String mPartnerCd = null;
    private String mPartnerKey = null;

    private OnTmoneyTransListListener mOnTmoneyTransListListener;

    public TmoneyTransListExecuter(Context context, OnTmoneyTransListListener listener) {
        super(context);
        mTmoneyEx = new TmoneyEx();
        mOnTmoneyTransListListener = listener;
    }


    /**
     * Ignores its parameters and sends the fields instead; every caller sets the fields first. The
     * message is posted before close, so the Handler may run before or after the USIM is closed.
     */
    private void onTmoneyTransListResult(int nResultCode, String strResultMessage) {
        Message message = Message.obtain();
        message.arg1 = m_nResultCode;
        message.obj = m_strResultMessage;
        infoHandler.sendMessage(message);
        //close
        try {
            if (m_usimInstance != null) {
                m_usimInstance.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int execute(UsimInstance usimInstance, int nResult) {
        LogHelper.d(TAG, ">>>>> execute");
        m_usimInstance = usimInstance;
        // RESULT_ERROR_USIM_CREAT is reported for a null instance or any exception,
        // RESULT_ERROR_USIM_CHANNEL when no channel opened, and RESULT_ERROR_USIM_SELECT when the
        // select returns no data.
        if (usimInstance == null) {
            m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            m_strResultMessage = "";
        } else {
            try {
                usimInstance.open();
                if (m_usimInstance.getChannel() >= 0) {
                    byte[] selectRes = m_usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(selectRes);
                    if (tmoneyApduResSelect.isbResData()) {
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();
                        // Balance
                        TmoneyApduResBalance tmoneyApduResBalance = mTmoneyEx.getBalance(m_usimInstance);
                        if (tmoneyApduResBalance.isbResData()) {
                            mBalance = tmoneyApduResBalance.getBalance();
                        } else {
                            mBalance = -1;
                        }
                        // translist
                        ArrayList<byte[]> getTransList = mTmoneyEx.getTransListBytes(m_usimInstance);
                        m_arStrTransData = new String[getTransList.size()];
                        // For example, 3 records are copied to offsets 0, 54 and 108, and bytes
                        // 162 to 1079 stay zero.
                        if (getTransList.size() > 0) {
                            // This holds 20 records of 54 bytes each (20 × 54 = 1080), with unused
                            // space left zero. A 21st record, or one shorter than 54 bytes, makes
                            // arraycopy throw, which is reported as RESULT_ERROR_USIM_CREAT.
                            mTransData = new byte[1080];
                            Arrays.fill(mTransData, (byte) 0);
                            int offset = 0;
                            for(int i=0; i < getTransList.size(); i++){
                                byte[] arrTrans = getTransList.get(i);
                                System.arraycopy(arrTrans, 0, mTransData, offset, 54);
                                offset = offset + 54;
                                // The hex strings, not the 1080-byte buffer, are what is sent to
                                // the server.
                                m_arStrTransData[i] = new String(ByteHelperKscc.bytesToHexString(arrTrans));
                            }

                            // the result is reported from the connection listener
                            TRDR0003Instance trdr0003Instance = new TRDR0003Instance(getContext(), mPartnerCd, mPartnerKey, listener);
                            trdr0003Instance.execute(m_arStrTransData);
                            // Returns without calling onTmoneyTransListResult; the listener below
                            // reports and closes the USIM once the server answers.
                            return mBalance;
                        } else {
                            // An empty list, so the success callback gets non-null rows when there
                            // are no records.
                            mResultCARowDTO = new ArrayList<ResultTRDR0003RowDTO>();
                            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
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
                m_nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                m_strResultMessage = "";
            }
        }
        onTmoneyTransListResult(m_nResultCode, m_strResultMessage);
        return mBalance;
    }

    /**
     * Both outcomes report RESULT_SUCCESS. They differ only in whether mResultCARowDTO is replaced
     * and whether the server message is put after a fixed prefix in the result message.
     */
    APIInstance.OnConnectionListener listener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String code, String message) {
            // The chip data was read, so a server error still goes to the success callback as
            // RESULT_SUCCESS.
            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
            m_strResultMessage = "칩정보 읽어오기는 성공/서버전송은 실패 \n" + message;
            onTmoneyTransListResult(m_nResultCode, m_strResultMessage);
        }

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
            TRDR0003ResponseDTO trdr0003ResponseDTO = (TRDR0003ResponseDTO) responseDTO;
            // Replaces any rows from an earlier run with the server's rows.
            mResultCARowDTO = trdr0003ResponseDTO.getResponse().getRspDta();
            m_nResultCode = TmoneyErrors.RESULT_SUCCESS;
            m_strResultMessage = "";
            onTmoneyTransListResult(m_nResultCode, m_strResultMessage);
        }
    };



    /**
     * Runs on the main looper, so the OnTmoneyTransListListener methods are called on the main
     * thread whichever thread called execute or the server listener.
     */
    Handler infoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int nConnectionInfo = msg.arg1;
            String errorMessage = (String) msg.obj;
            if (mOnTmoneyTransListListener != null) {
                // A code of 0 goes to the success callback with the shared fields; any other code
                // is passed as a decimal string, so RESULT_ERROR_USIM_SELECT arrives as its number
                // in text.
                if (nConnectionInfo == 0) {
                    mOnTmoneyTransListListener.onTmoneyTransListSuccess(mCardNo, mUserCode, mBalance, mResultCARowDTO, mTransData);
                } else {
                    mOnTmoneyTransListListener.onTmoneyTransListFail("" + nConnectionInfo, errorMessage);
                }
            }
        }
    };

    /**
     * Values are read only when execute builds TRDR0003Instance, so a change takes effect on the
     * next run.
     */
    public void setPartnerParam(String partnerCd, String partnerKey) {
            mPartnerCd = partnerCd;
            mPartnerKey = partnerKey;
    }
}
