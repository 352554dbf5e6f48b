/*
 * Loads money onto a Tmoney card held in a USIM and reports the outcome. The constructor keeps the
 * request parameters and builds an IOExecuter for the server. execute then exchanges APDUs with
 * the card through the reader and runs two server requests through mIOExecuter, sat_tran3 to get a
 * load APDU and sat_tran4 to report what the card did. Card number, user code and balances are
 * written to fields during execute and read by onTmoneyLoadResult, which hands them to the
 * listener. The listener must be set with setOnTmoneyLoadListener before execute runs, or the
 * result is only logged.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.io.content.IOExecuter;
import com.soldarix.io.dto.Result5TDTO;
import com.soldarix.io.dto.ResultDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataT5;
import com.soldarix.io.packet.PacketDataT6;
import com.soldarix.io.parser.Parser5T;
import com.soldarix.io.parser.Parser6T;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * One load per execute call: both the reader and mIOExecuter are closed when execute finishes.
 */
public class TmoneyPaymentLoadExecuter extends Executer
{
    private final String TAG = "TmoneyPaymentLoadExecuter";

    /**
     * Builds the select APDU sent both by execute and by getInitPurchase.
     */
    private TmoneyEx       mTmoneyEx       = new TmoneyEx();
    /**
     * Created in the constructor from server, port and timeout; closed in the finally blocks of
     * execute and getInitPurchase.
     */
    private IOExecuter     mIOExecuter     = null;
    private String         mTelecomFromAppCode = null;
    private String         mPlatform       = null;
    private String         mUserNo         = null;
    private String         mGubun          = null;
    private String         mWay            = null;
    private String         mPayMethod      = null;
    private String         mCardCmplCd     = null;
    private String         mPayMethodVal   = null;
    /**
     * Amount sent to the server; the card is asked for this plus mFee when mPayMethod is "11".
     */
    private int            mReqAmt         = 0;
    private int            mFee            = 0;
    private String         mLoadType       = null;
    private String         mEncKey         = null;
    private String         mAccount        = null;
    private String         inAppPayMethodVal   = null;

    /**
     * Card number and user code come from the select response in execute and are passed to the
     * listener on success.
     */
    private String      mCardNo             = "";
    private String      mUserCode           = "";
    /**
     * Balance read from the init load response, before the load.
     */
    private int         mBeforeBalance      = 0;
    /**
     * Set only when the card's balance after the load matches the expected sum; execute returns
     * it.
     */
    private int         mAfterBalance       = 0;

    /**
     * When null, onTmoneyLoadResult only logs the result.
     */
    private OnTmoneyLoadListener mOnTmoneyLoadListener;

    /**
     * Stores the arguments for execute to use later; no card or server exchange happens here.
     */
    public TmoneyPaymentLoadExecuter(Context ctx, String server, int port, int timeout_sec, String telecom, String platform, String userno
            , String gubun, String way, String payMethod, String cardCmplCd
            , String payMethodVal, int reqAmt , int fee
            , String loadType, String encKey, String account, String inAppPayMethod) {
        super(ctx);

        mIOExecuter = new IOExecuter(server, port, timeout_sec);

        mTelecomFromAppCode = telecom;
        mPlatform = platform;
        mUserNo = userno;
        mGubun = gubun;
        mWay = way;
        mPayMethod = payMethod;
        mCardCmplCd = cardCmplCd;
        mPayMethodVal = payMethodVal;
        mReqAmt = reqAmt;
        mFee = fee;
        mLoadType = loadType;
        mEncKey = encKey;
        mAccount = account;
        inAppPayMethodVal = inAppPayMethod;
    }

    /**
     * Reads the card again after a failed load: it selects the applet and sends an init purchase
     * for amount, returning the card's response, or null when the select has no data or any step
     * throws. Both the reader and mIOExecuter are closed before it returns.
     */
    private byte[] getInitPurchase(UsimInstance reader, int amount)
    {
        //보안모듈 카드정보 close
        try { reader.close(); } catch(Exception e) { e.printStackTrace(); }

        //기초정보 로드 APDU 조회
        byte[] ret = null;
        try
        {
            reader.open();
            byte[] apdu_select = mTmoneyEx.getApduSelect();
            byte[] apdu_purchase = reader.transmitAPDU(apdu_select);

            TmoneyApduResSelect purchase = new TmoneyApduResSelect(apdu_purchase);
            // The init purchase is sent only when the select response carries data; otherwise ret
            // stays null.
            if (purchase.isbResData())
            {
                ret = reader.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0, amount));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            //보안모듈 카드정보 close
            if (reader != null)
            {
                try { reader.close(); } catch(Exception e) { e.printStackTrace(); }
            }

            // Closes the server connection as well, not only the reader.
            try { if (mIOExecuter != null) { mIOExecuter.close(); } } catch(Exception e) { e.printStackTrace(); }
        }
        return ret;
    }

    /**
     * RESULT_SUCCESS reports the card number, user code and both balances gathered during execute. Other
     * codes report a failure, as a string.
     */
    private void onTmoneyLoadResult(boolean disconnect, int code, String msg)
    {
        try {

            // Any exception thrown by the listener is caught below, so the log line still runs.
            if (mOnTmoneyLoadListener != null) {
                if (code == TmoneyErrors.RESULT_SUCCESS) {
                    mOnTmoneyLoadListener.onTmoneyLoadSuccess(mCardNo, mUserCode, mBeforeBalance, mAfterBalance);
                } else {
                    // An empty message is replaced by the service text looked up with the code as
                    // a decimal string.
                    if (TextUtils.isEmpty(msg))
                        msg = TmoneyServiceMsg.getMsg(this.getContext(), code + "");

                    mOnTmoneyLoadListener.onTmoneyLoadFail(code + "", msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs msg after any lookup; the isAck value is the ack flag passed in by execute.
        LogHelper.d(TAG, "isAck:" + disconnect + " code:" + code + " msg:" + msg);
    }

    /**
     * Runs one load: select, init load, sat_tran3 request, the server-issued load APDU, a balance
     * check, then the sat_tran4 report. Once the load APDU has gone to the card, the result code
     * is 0 when the card shows the loaded balance, else RESULT_ERROR_USIM_LOAD. A sat_tran4
     * failure is flagged only through ack and msg.
     */
    @Override
    public int execute(UsimInstance reader, int slot)
    {
        LogHelper.d(TAG, ">>>>> execute");
        // Stays RESULT_ERROR_USIM_CREAT if reader is null, so the listener is still called with a failure.
        int code = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        String msg = "";
        boolean ack = false;
        // Stays empty unless the balance check fails; its hex form is sent in sat_tran4.
        byte[] load_record = "".getBytes();
        Result5TDTO res_4850 = null;

        if (reader != null)
        {
            try
            {
                reader.open();
                int channel = reader.getChannel();
                // A negative channel gives RESULT_ERROR_USIM_CHANNEL, with ack false and an empty
                // msg.
                if (channel >= 0)
                {
                    // Taken once so sat_tran3 and sat_tran4 carry the same transaction time.
                    String tr_date_time = DateTimeHelper.date("yyyyMMddHHmmss");

                    //결제수단 "11" 이면 수수료 포함
                    int apdu_amt = mReqAmt;
                    // Example: mReqAmt 10000 and mFee 500 with method "11" give apdu_amt 10500;
                    // any other method gives 10000.
                    if ("11".equals(mPayMethod))
                    {
                        apdu_amt = mReqAmt + mFee;
                    }

                    //APDU_SELECT
                    byte[] res_apdu_select = reader.transmitAPDU(mTmoneyEx.getApduSelect());

                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(res_apdu_select);

                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());

                    if (tmoneyApduResSelect.isbResData() == true)
                    {
                        // Captured before the init load, so these values are sent to both server
                        // requests.
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();

                        //APDU_INIT_LOAD
                        byte[] res_apdu_init_load = reader.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte)0, apdu_amt));

                        TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(res_apdu_init_load);
                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.getSW());

                        if (tmoneyApduResInitLoad.isbResData() == true)
                        {
                            mBeforeBalance = tmoneyApduResInitLoad.getBalance() ;

                            //tmoney sat_tran3 request
                            PacketDataT5 packetData = new PacketDataT5(this.getContext());
                            Packet packet = new Packet(packetData.getType(), packetData.getBodyTotalLenByte());
                            // The server gets mReqAmt and mFee separately, with the raw select and
                            // init load responses, while the card itself was asked for apdu_amt.
                            packet.setBody(packetData.makeBody(
                                    mCardNo
                                    , mGubun
                                    , mWay
                                    , mPayMethod
                                    , mCardCmplCd
                                    , mPayMethodVal
                                    , mReqAmt
                                    , mFee
                                    , res_apdu_select
                                    , res_apdu_init_load
                                    , tr_date_time
                                    , mLoadType
                                    , mEncKey
                                    , mAccount
                                    , inAppPayMethodVal
                            ));

                            //tmoney sat_tran3 request
                            byte[] response_4850 = mIOExecuter.execute(1505, packet.getBytes());

                            //sat_tran3 parsed object
                            res_4850 = (Result5TDTO) new Parser5T(this.getContext()).execute(response_4850);

                            // Only code "00" continues. A null response or any other code gives
                            // RESULT_ERROR_SERVER with ack true, the response message if there is
                            // one, and no load APDU sent to the card.
                            if (res_4850 == null || res_4850.getCode() == null || "00".equals(res_4850.getCode()) == false)
                            {
                                ack = true;
                                code = TmoneyErrors.RESULT_ERROR_SERVER;
                                if (res_4850 != null)
                                    msg = res_4850.getMessage();
                            }
                            else
                            {
                                //트모니카드의 APDU_LOAD 처리
                                byte[] res_apdu_load = reader.transmitAPDU(res_4850.getLoadApdu());
                                TmoneyApduResLoad tmoneyApduResLoad = new TmoneyApduResLoad(res_apdu_load);

                                LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.isbResData() : " + tmoneyApduResLoad.isbResData());
                                LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.getSW() : " + tmoneyApduResLoad.getSW());

                                boolean isBalTrue = false;

                                if (tmoneyApduResLoad.isbResData() == true)
                                {
                                    // Example: before balance 2000 and apdu_amt 10500 must give
                                    // 12500. Any other balance, or a response without data, leaves
                                    // isBalTrue false.
                                    if(tmoneyApduResLoad.getBalance() == (mBeforeBalance + apdu_amt))
                                    {
                                        mAfterBalance = tmoneyApduResLoad.getBalance();
                                        LogHelper.d(TAG, ">>>>> bal_load : "+tmoneyApduResLoad.getBalance());
                                        isBalTrue = true;
                                        msg = "";
                                    }
                                }

                                //로드 거래내역을 얻기 위한 APDU
                                if(isBalTrue == false)
                                {
                                    msg = res_4850.getMessage();
                                    ack = true;

                                    load_record = getInitPurchase(reader, 0);
                                    if (load_record != null) {
                                        LogHelper.d(TAG, ">>>load_record : " + ByteHelper.toHexString(load_record));
                                    }
                                }
                                else
                                {
                                    ack = false;
                                }

                                //tmoney sat_tran4 request
                                PacketDataT6 packetDataT6 = new PacketDataT6(this.getContext());
                                Packet packet6 = new Packet(packetDataT6.getType(), packetDataT6.getBodyTotalLenByte());
                                packet6.setBody(packetDataT6.makeBody(
                                        mCardNo
                                        , mGubun
                                        , res_4850.getTrNo()
                                        , res_apdu_init_load
                                        , res_apdu_load
                                        , res_4850.getLoadApdu()
                                        , ByteHelper.toHexString(load_record)
                                        , tr_date_time)
                                );

                                byte[] response_4860 = mIOExecuter.execute(1506, packet6.getBytes());

                                //sat_tran4 parsed object
                                ResultDTO res_4860 = (ResultDTO) new Parser6T(this.getContext()).execute(response_4860);

                                // A "00" reply clears msg. Any other reply sets ack and takes the
                                // reply's message, but leaves code unchanged.
                                if (res_4860 != null && res_4860.getCode() != null && "00".equals(res_4860.getCode()) == true)
                                {
                                    msg = "";
                                }
                                else
                                {
                                    if (res_4860 != null)
                                        msg = res_4860.getMessage();

                                    ack = true;
                                }
                                // Reached whatever the balance check or sat_tran4 outcome was. The
                                // result follows the balance check: a card that refused the load or
                                // shows another balance was not loaded.
                                code = isBalTrue ? TmoneyErrors.RESULT_SUCCESS : TmoneyErrors.RESULT_ERROR_USIM_LOAD;
                            }
                        }
                        else
                        {
                            // The init load was refused before any server contact, so ack stays
                            // false.
                            ack = false;
                            code = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
                            msg = "";
                        }
                    }
                    else
                    {
                        // The select returned no data; nothing has been sent to the server yet.
                        ack = false;
                        code = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                        msg = "";
                    }
                }
                else
                {
                    code = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // I/O errors and timeouts have their own codes. Any other exception falls back to
                // RESULT_ERROR_USIM_CREAT.
                code = TmoneyErrors.RESULT_ERROR_SERVER_IOEXCEPTION;
                msg = "";
            }
            catch(TimeoutException e)
            {
                e.printStackTrace();
                code = TmoneyErrors.RESULT_ERROR_SERVER_TIMEOUTEXCEPTION;
                msg = "";
            }
            catch(Exception e)
            {
                // Every other failure lands here without a stack trace, for example a parser
                // result that cannot be cast to the expected DTO.
                code = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                msg = "";
            }
            finally
            {
                //보안모듈 카드정보 close
                if (reader != null)
                {
                    try { reader.close(); } catch(Exception e) { e.printStackTrace(); }
                }

                try { if (mIOExecuter != null) { mIOExecuter.close(); } } catch(Exception e) { e.printStackTrace(); }
            }
        }

        // Reached exactly once per call, including when reader is null.
        onTmoneyLoadResult(ack, code, msg);

        // Only a successful balance check changes this value; otherwise it keeps its previous
        // value, which is 0 on a fresh instance.
        return mAfterBalance;
    }

    /**
     * Must be called before execute for the result to be delivered.
     */
    public void setOnTmoneyLoadListener(OnTmoneyLoadListener onTmoneyLoadListener){
        mOnTmoneyLoadListener = onTmoneyLoadListener;
    }
}
