/*
 * Refunds the balance held on a USIM transit card and reports the outcome to one listener. execute
 * opens the USIM, selects the card and reads its balance. With a zero balance it sends the card
 * data and an init-load response to the server. With a positive balance it runs an init-unload on
 * the card, asks the server for an unload command, applies that command to the card, and reports
 * the card's answer back to the server. Every path leaves one result code and message in local
 * variables. After the USIM and the network executer are closed, that code goes to
 * onTmoneyRefundResult, which reads the card fields that execute filled in.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResInitUnLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.apdu.TmoneyApduResUnLoad;
import com.soldarix.io.content.IOExecuter;
import com.soldarix.io.dto.Result0RDTO;
import com.soldarix.io.dto.Result5UDTO;
import com.soldarix.io.dto.ResultDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataR0;
import com.soldarix.io.packet.PacketDataU5af;
import com.soldarix.io.packet.PacketDataU6;
import com.soldarix.io.parser.Parser0R;
import com.soldarix.io.parser.Parser5U;
import com.soldarix.io.parser.Parser6U;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 고티머니 후불 환불
 */
public class OldTmoneyPostpaidRefundExecuter extends Executer {

    private final String TAG = OldTmoneyPostpaidRefundExecuter.class.getSimpleName();

    /**
     * Filled in by execute and read by the success callback. mBalance is also execute's return
     * value: -1 after a failed balance read, the card balance after a good read, and the card's
     * post-unload balance after a successful unload.
     */
    private String mCardNo = "";
    private String mUserCode = "";
    private int mBalance = 0;
    
    private OnTmoneyRefundListener mOnTmoneyRefundListener;
    /**
     * One network executer is built per instance. It is used for up to two requests in a run and
     * closed in execute's finally block whenever a USIM instance was given.
     */
    private IOExecuter mIOExecuter;

    private String mTelecomFromAppCode;
    private String mPlatform;
    private String mUserNo;
    
    /**
     * A null gubun becomes "" and a null partner becomes "0", so the packet bodies never get null
     * for these values. mPartner goes into all three request types, and mGubun goes into the R0
     * and U5af bodies.
     */
    private String mGubun;
    private String mPartner;
    
    /**
     * szIP, port and timeout configure the network executer. The remaining arguments are only
     * stored here and are later written into the request bodies.
     */
    public OldTmoneyPostpaidRefundExecuter(Context context, String szIP, int port, int timeout,
                                           String telecomFromAppCode, String platform, String userNo, String gubun, String partner) {
        super(context);

        mIOExecuter = new IOExecuter(szIP, port, timeout);

        mTelecomFromAppCode = telecomFromAppCode;
        mPlatform = platform;
        mUserNo = userNo;
        
        if(gubun != null) {
        	mGubun = gubun;
        } else {
        	mGubun = "";
        }
        
        if(partner != null) {
        	mPartner = partner;
        } else {
        	mPartner = "0";
        }
    }

    /**
     * RESULT_SUCCESS reports the card number, user code and balance held in the fields. Any
     * other code goes to onTmoneyRefundFail as its decimal string, e.g. 500 becomes "500".
     * Listener exceptions are caught and never reach execute.
     */
    private void onTmoneyRefundResult(boolean bAck, int nResultCode, String strMessage) {
        
    	try {
    		if(mOnTmoneyRefundListener != null) {
                if(nResultCode == TmoneyErrors.RESULT_SUCCESS) {
                	mOnTmoneyRefundListener.onTmoneyRefundSuccess(mCardNo, mUserCode, mBalance);
                } else {
                	mOnTmoneyRefundListener.onTmoneyRefundFail(Integer.toString(nResultCode), strMessage);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int execute(UsimInstance usimInstance, int nSlot) {
        LogHelper.d(TAG, ">>>>> execute");

        // bAck starts false. The refund path sets it to true once the unload request has a parsed
        // reply, and only a "00" reply to the final report sets it back to false.
        boolean bAck = false;
        // RESULT_ERROR_UNKNOWN stays when no branch below sets a code. For example, a negative balance read
        // from the card takes neither the zero path nor the refund path.
        int nResultCode = TmoneyErrors.RESULT_ERROR_UNKNOWN;
        String strResultMessage = "";

        // Taken once at the start of the run, so the report sent after the unload carries this
        // start time, not the time of the unload itself.
        String strUseYmdhms = DateTimeHelper.date("yyyyMMddHHmmss"); //리포트 사용일자

        if(usimInstance == null) {
            // RESULT_ERROR_USIM_CREAT is used both for a null instance and for any unexpected exception.
            nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            strResultMessage = "";
        } else {
            try {
                // The instance must be open before its channel is read or any APDU is sent. The
                // finally block closes it on every path past this point, including exceptions.
                usimInstance.open();

                int nChannel = usimInstance.getChannel();
                if(nChannel < 0) {
                    nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                    strResultMessage = "";
                } else {
                    // A fresh helper for each run. It supplies the select command and performs the
                    // balance read.
                    TmoneyEx tmoneyEx = new TmoneyEx();

                    // select card
                    byte[] resSelect = usimInstance.transmitAPDU(tmoneyEx.getApduSelect());
                    // The raw select response is kept as well as parsed, because it goes into the
                    // body of whichever request follows.
                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(resSelect);

                    LogHelper.d(TAG, ">>>>> getData "+tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData "+tmoneyApduResSelect.getSW());

                    if(!tmoneyApduResSelect.isbResData()) {
                        nResultCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                        strResultMessage = "";
                    } else {

                        // Card number and user code are stored before the balance is read. A later
                        // failure still leaves them in the fields, and the success callback
                        // reports them.
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();

                        // get balance
                        TmoneyApduResBalance tmoneyApduResBalance = tmoneyEx.getBalance(usimInstance);
                        if(!tmoneyApduResBalance.isbResData()) {
                            // -1 marks a failed read, and this value is also what execute returns
                            // in this case.
                            mBalance = -1;
                            nResultCode = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
                            strResultMessage = "";
                        } else {
                            mBalance = tmoneyApduResBalance.getBalance();

                            // With a zero balance there is nothing to refund. Only the card data
                            // and the init-load response are sent to the server, and its "00"
                            // reply ends the run with success.
                            if (mBalance == 0) {
                                // initload
                                byte[] resInitLoad = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte) 0x00, 1));
                                // The raw init-load bytes are sent to the server unchanged as part
                                // of the R0 body.
                                TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(resInitLoad);

                                LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD "+tmoneyApduResInitLoad.isbResData());
                                LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD "+tmoneyApduResInitLoad.getSW());

                                if (!tmoneyApduResInitLoad.isbResData()) {
                                    nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_LOAD;
                                    strResultMessage = "";
                                } else {
                                    
                                    // usim 내부 정보를 전자지갑 서버로 전송
                                    PacketDataR0 packetDataR0 = new PacketDataR0(getContext());
                                    // The packet header is built from the body type and the body's
                                    // total length, and the body is set afterwards.
                                    Packet send = new Packet(packetDataR0.getType(), packetDataR0.getBodyTotalLenByte());
                                    send.setBody(
                                            packetDataR0.makeBody(
                                                    mTelecomFromAppCode, //전문타입 구분코드
                                                    mPlatform,
                                                    mCardNo,
                                                    mUserNo,
                                                    mBalance,
                                                    0,
                                                    resSelect,
                                                    resInitLoad,
                                                    mGubun, //처리구분자
                                                    mPartner //입찰포함구분자
                                            )
                                    );

                                    // The call blocks until a reply arrives. A network failure or
                                    // timeout leaves this block through the IOException or
                                    // TimeoutException handler, so no result is parsed.
                                    byte[] recv = mIOExecuter.execute(6013, send.getBytes());

                                    Parser0R parser = new Parser0R(getContext());
                                    Result0RDTO result0RDTO = (Result0RDTO) parser.execute(recv);

                                    // On the zero-balance path bAck is always false, whatever the
                                    // server answers.
                                    bAck = false;
                                    // Only code "00" counts as success. A null result or a null
                                    // code gives a server error with an empty message.
                                    if (result0RDTO != null && result0RDTO.getCode() != null && "00".equals(result0RDTO.getCode())) {
                                        nResultCode = TmoneyErrors.RESULT_SUCCESS;
                                        strResultMessage = "";
                                    } else {
                                        nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;

                                        // Without a parsed result the message stays "", so the
                                        // listener gets the server error code with an empty
                                        // message.
                                        if (result0RDTO != null) {
                                            strResultMessage = result0RDTO.getMessage();
                                        }
                                    }
                                }
                            } else if(mBalance > 0) {
                                /////////////////////////////////////////////
                                // 잔액 환불
                                /////////////////////////////////////////////
                                // initUnload
                                byte[] resInitUnLoad = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_UNLOAD));
                                // The init-unload response is needed twice: once in the unload
                                // request and again, unchanged, in the report that follows the
                                // card's unload.
                                TmoneyApduResInitUnLoad tmoneyApduResInitUnLoad = new TmoneyApduResInitUnLoad(resInitUnLoad);

                                LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD "+tmoneyApduResInitUnLoad.isbResData());
                                LogHelper.d(TAG, ">>>>> APDU_INIT_UNLOAD "+tmoneyApduResInitUnLoad.getSW());

                                if (!tmoneyApduResInitUnLoad.isbResData()) {
                                    nResultCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_UNLOAD;
                                    strResultMessage = "";
                                } else {
                                    // usim 내부 잔액 원금 상환
                                    PacketDataU5af packetDataU5af = new PacketDataU5af(getContext());
                                    Packet send = new Packet(packetDataU5af.getType(), packetDataU5af.getBodyTotalLenByte());
                                    send.setBody(
                                            packetDataU5af.makeBody(
                                                    mCardNo,
                                                    mBalance,
                                                    resSelect,
                                                    resInitUnLoad,
                                                    mGubun,
                                                    mPartner
                                            )
                                    );

                                    // The balance sent here is the one just read from the card.
                                    // The reply to this request carries both the unload command
                                    // for the card and a transaction number for the report.
                                    byte[] recv = mIOExecuter.execute(6005, send.getBytes());

                                    Parser5U parser = new Parser5U(getContext());
                                    Result5UDTO result5UDTO = (Result5UDTO) parser.execute(recv);

                                    bAck = true;
                                    if (result5UDTO != null && result5UDTO.getCode() != null && "00".equals(result5UDTO.getCode())) {
                                        // 카드에서 원금 상환 처리
                                        byte[] resUnLoad = usimInstance.transmitAPDU(result5UDTO.getUnload());
                                        TmoneyApduResUnLoad tmoneyApduResUnLoad = new TmoneyApduResUnLoad(resUnLoad);

                                        // 전자지갑 서버에 카드에서 상환 여부 전송
                                        PacketDataU6 packetDataU6 = new PacketDataU6(getContext());
                                        // This report goes out only when the unload request got
                                        // "00". When the server refuses, the card is never asked
                                        // to unload and nothing is reported.
                                        Packet send2 = new Packet(packetDataU6.getType(), packetDataU6.getBodyTotalLenByte());

                                        // The report is sent whether or not the card accepted the
                                        // unload; "2" stays unless the unload response has data. A
                                        // "00" reply to this report yields success only when "1"
                                        // was sent, else the failed unload is reported.
                                        String strResult = "2"; //실패
                                        if (tmoneyApduResUnLoad.isbResData()) {
                                            // After a successful unload the returned balance and
                                            // the success callback use the card's new balance, not
                                            // the amount read before the unload.
                                            mBalance = tmoneyApduResUnLoad.getBalance();
                                            strResult = "1"; //성공
                                        }

                                        send2.setBody(
                                                packetDataU6.makeBody(
                                                        mCardNo,
                                                        strResult,
                                                        result5UDTO.getTrNo(),
                                                        resInitUnLoad,
                                                        resUnLoad,
                                                        result5UDTO.getUnload(),
                                                        "", //카드사코드 공백처리
                                                        strUseYmdhms, //리포트 사용일자
                                                        mPartner
                                                )
                                        );

                                        // The report needs the transaction number from the unload
                                        // reply, so these three exchanges must run in this order:
                                        // unload request, card unload, report.
                                        byte[] recv2 = mIOExecuter.execute(6006, send2.getBytes());

                                        Parser6U parser2 = new Parser6U(getContext());
                                        ResultDTO resultDTO = (ResultDTO) parser2.execute(recv2);

                                        if (resultDTO != null && resultDTO.getCode() != null && "00".equals(resultDTO.getCode())) {
                                            bAck = false;
                                            nResultCode = "1".equals(strResult) ? TmoneyErrors.RESULT_SUCCESS : TmoneyErrors.RESULT_ERROR_USIM_UNLOAD;
                                            strResultMessage = "";
                                        } else {
                                            // A report that is not accepted overrides the card
                                            // result. Even after a successful unload the listener
                                            // gets a server error, and mBalance still holds the
                                            // post-unload balance.
                                            nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;

                                            if (resultDTO != null) {
                                                strResultMessage = resultDTO.getMessage();
                                            }
                                        }
                                    } else {
                                        nResultCode = TmoneyErrors.RESULT_ERROR_SERVER;

                                        if (result5UDTO != null) {
                                            strResultMessage = result5UDTO.getMessage();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();

                bAck = false;
                // Network failures, timeouts and anything else each have their own code. The
                // message is always empty in these cases.
                nResultCode = TmoneyErrors.RESULT_ERROR_SERVER_IOEXCEPTION;
                strResultMessage = "";
            } catch (TimeoutException e) {
                e.printStackTrace();

                bAck = false;
                nResultCode = TmoneyErrors.RESULT_ERROR_SERVER_TIMEOUTEXCEPTION;
                strResultMessage = "";
            } catch (Exception e) {
                e.printStackTrace();

                bAck = false;
                nResultCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
                strResultMessage = "";
            } finally {
                // The USIM and the network executer are closed in separate try blocks. A failure
                // closing one still lets the other close, and the listener is still called.
                try {
                    if(usimInstance != null) {
                        usimInstance.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if(mIOExecuter != null) {
                        mIOExecuter.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs on the calling thread after both closes. When the instance was null it runs with
        // RESULT_ERROR_USIM_CREAT and nothing is opened or closed.
        onTmoneyRefundResult(bAck, nResultCode, strResultMessage);

        // For example, a card holding 3000 whose unload succeeded returns the balance the card
        // gives after the unload, while a failed balance read returns -1.
        return mBalance;
    }

    /**
     * Needs to be set before execute, because the result is delivered only once at the end of the
     * run. With no listener the result is dropped.
     */
    public void setOnTmoneyRefundListener(OnTmoneyRefundListener onTmoneyRefundListener) {
        mOnTmoneyRefundListener = onTmoneyRefundListener;
    }

}
