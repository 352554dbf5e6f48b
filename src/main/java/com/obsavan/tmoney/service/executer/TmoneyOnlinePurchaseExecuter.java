/*
 * Runs one online purchase against a USIM payment applet, with a server round trip in the middle.
 * It selects the applet, starts a purchase for the given amount, and sends the raw card replies to
 * the server. The card then runs the purchase command the server sends back, the balance is read,
 * and the card replies go to the server in a second packet. Card number, user code and both
 * balances are kept in fields between these steps. The listener, which must be set before execute,
 * gets the outcome, and execute returns the last known balance.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyOnlinePurchaseListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitPurchase;
import com.soldarix.apdu.TmoneyApduResPurchase;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.io.content.IOExecuter;
import com.soldarix.io.dto.Result4XDTO;
import com.soldarix.io.dto.ResultDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataX4;
import com.soldarix.io.packet.PacketDataY7;
import com.soldarix.io.parser.Parser4X;
import com.soldarix.io.parser.Parser7Y;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TmoneyOnlinePurchaseExecuter extends Executer {
    private final String TAG = "TmoneyOnlinePurchaseExecuter";
    private IOExecuter mIOExecuter;
    private OnTmoneyOnlinePurchaseListener mOnTmoneyOnlinePurchaseListener;
    private TmoneyEx mTmoneyEx;

    /**
     * Fixed value written into the first server packet body; nothing in this class changes it.
     */
    private String mGubun = "5";
    /**
     * The same amount goes into the card's init-purchase command and the first server packet, so
     * both sides see one figure.
     */
    private int mPurchaseAmt = 0;

    /**
     * mTrNo goes only into the first server packet; the second packet uses the transaction number
     * the server returns instead.
     */
    private String mTrNo = "";
    private String mSid = "";

    /**
     * Filled from the select reply; they stay empty strings if select fails, and only the success
     * callback reads them.
     */
    private String mCardNo = "";
    private String mUserCode = "";

    /**
     * mAfterBalance equals mBeforeBalance until the second server call succeeds, so execute
     * returns the pre-purchase balance on later failures, or 0 if init-purchase never answered.
     */
    private int mBeforeBalance = 0;
    private int mAfterBalance = 0;

    public TmoneyOnlinePurchaseExecuter(Context context, String ip, int port, int timeout, String telecomFromAppCode, String platform, int purchaseAmt, String trNo, String sid){
        super(context);
        this.mTmoneyEx = new TmoneyEx();
        this.mIOExecuter = new IOExecuter(ip, port, timeout);

        this.mPurchaseAmt = purchaseAmt;
        this.mTrNo = trNo;
        this.mSid = sid;
    }

    @Override
    public int execute(UsimInstance usimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> execute");
        int returnCode = TmoneyErrors.RESULT_SUCCESS;
        boolean isAck = false;
        String message = "";
        if (usimInstance != null) {
            try {
                usimInstance.open();

                // A negative channel means the card gave no channel to send commands on, so no
                // APDU is sent.
                if (usimInstance.getChannel() >= 0) {
                    // The raw select reply is kept because it is later copied into the first
                    // server packet.
                    byte[] apduTmoneySelectBytes = usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(apduTmoneySelectBytes);

                    LogHelper.d(TAG, ">>>>> getData "+tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData "+tmoneyApduResSelect.getSW());

                    if (tmoneyApduResSelect.isbResData()) {
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();  //상위 리턴값을 위해, PacketDataY7, PacketDataX4 에서는 사용하지 않음

                        // The raw init-purchase reply is reused in both server packets, so it must
                        // stay unchanged until the second packet is built.
                        byte[] apduInitPurchaseBytes = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0, mPurchaseAmt));
                        TmoneyApduResInitPurchase tmoneyApduResInitPurchase = new TmoneyApduResInitPurchase(apduInitPurchaseBytes);

                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE "+tmoneyApduResInitPurchase.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE "+tmoneyApduResInitPurchase.getSW());

                        if (tmoneyApduResInitPurchase.isbResData()) {
                            mBeforeBalance = tmoneyApduResInitPurchase.getBalance();
                            mAfterBalance = mBeforeBalance; //임시적으로 세팅

                            //Server 요청 정보
                            PacketDataX4 packetDataX4 = new PacketDataX4(getContext());
                            Packet packet = new Packet(packetDataX4.getType(), packetDataX4.getBodyTotalLenByte());
                            packet.setBody(packetDataX4.makeBody(mCardNo, mGubun, mPurchaseAmt, 0, mTrNo, apduTmoneySelectBytes, apduInitPurchaseBytes));

                            // Blocking network call; IOException and TimeoutException from here
                            // skip all later card steps and land in the catch blocks below.
                            byte resData[] = mIOExecuter.execute(4004, packet.getBytes());
                            Parser4X packetDataParser = new Parser4X(getContext());
                            Result4XDTO result4XDTO = (Result4XDTO) packetDataParser.execute(resData);

                            // Only code "00" counts as approval; a null result or null code falls
                            // to the server-error branch.
                            if (result4XDTO != null && result4XDTO.getCode() != null && "00".equals(result4XDTO.getCode())) {
                                ///////////////////////////////////////////////////////////////////////////////////  CARD
                                byte[] apduPurchaseBytes = usimInstance.transmitAPDU(result4XDTO.getApdu_cmd());
                                TmoneyApduResPurchase tmoneyApduResPurchase = new TmoneyApduResPurchase(apduPurchaseBytes);

                                LogHelper.d(TAG, "TmoneyOnlinePurchaseExecuter >>>>> tmoneyApduResPurchase.isbResData() : "+tmoneyApduResPurchase.isbResData());
                                LogHelper.d(TAG, "TmoneyOnlinePurchaseExecuter >>>>> tmoneyApduResPurchase.getSW() : "+tmoneyApduResPurchase.getSW());

                                //잔액 조회
                                byte[] apduBalanceBytes = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_BALANCE));
                                TmoneyApduResBalance tmoneyApduResBalance = new TmoneyApduResBalance(apduBalanceBytes);
                                if (tmoneyApduResBalance.isbResData()) {
                                    //Server 업데이트 요청
                                    PacketDataY7 packetDataY7 = new PacketDataY7(getContext());
                                    Packet packet1 = new Packet(packetDataY7.getType(), packetDataY7.getBodyTotalLenByte());
                                    // The card number comes from the select step, and the
                                    // transaction number comes from the server's first reply.
                                    packet1.setBody(packetDataY7.makeBody(mCardNo, result4XDTO.getTr_no(), apduInitPurchaseBytes, apduPurchaseBytes, apduBalanceBytes, mSid));

                                    byte y7ResData[] = mIOExecuter.execute(5007, packet1.getBytes());
                                    Parser7Y packetDataParser1 = new Parser7Y(getContext());
                                    ResultDTO resultDTO = (ResultDTO)packetDataParser1.execute(y7ResData);

                                    // This is the only place mAfterBalance changes. For example,
                                    // with 10000 at init and 8750 read afterwards, the listener
                                    // gets 10000 and 8750, and execute returns 8750.
                                    if (resultDTO != null && resultDTO.getCode() != null && "00".equals(resultDTO.getCode())) {
                                        returnCode = TmoneyErrors.RESULT_SUCCESS;
                                        message = "";

                                        mAfterBalance = tmoneyApduResBalance.getBalance();
                                    }else{
                                        //returnCode 는 변경하지 않음
                                        isAck = true;
                                        if(resultDTO != null){
                                            message = resultDTO.getMessage();
                                        }
                                    }
                                }else{
                                    // The card has already run the purchase command here, but the
                                    // server is not sent the second packet.
                                    returnCode = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
                                    isAck = true;
                                }
                            }else{
                                // At this point the card has only seen select and init-purchase;
                                // no purchase command was sent to it.
                                returnCode = TmoneyErrors.RESULT_ERROR_SERVER;
                                if(result4XDTO != null){
                                    message = result4XDTO.getMessage();
                                }
                            }
                        }else{
                            // The init-purchase response carried no data.
                            returnCode = TmoneyErrors.RESULT_ERROR_USIM_INIT_PURCHASE;
                        }
                    }else{
                        // The select reply carried no data, so no card number or user code is
                        // stored.
                        returnCode = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
                    }
                }else{
                    // Opened but no usable channel, so nothing is sent to the card or the server.
                    returnCode = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
                }
            } catch (IOException e){
                e.printStackTrace();

                // Exceptions map to their own codes for I/O and timeout. Anything else, like a
                // null card, gives RESULT_ERROR_USIM_CREAT.
                returnCode = TmoneyErrors.RESULT_ERROR_SERVER_IOEXCEPTION;
            } catch (TimeoutException e){
                e.printStackTrace();

                returnCode = TmoneyErrors.RESULT_ERROR_SERVER_TIMEOUTEXCEPTION;
            } catch (Exception e) {
                e.printStackTrace();

                // Any other exception from the card or the parsers lands here.
                returnCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
            } finally {
                // Close failures are only printed, so they never overwrite the returnCode already
                // chosen.
                if (usimInstance != null) {
                    try { usimInstance.close(); } catch (Exception e) { e.printStackTrace(); }
                }
                // The network executer is closed on every pass through the try, even when no
                // server call was made.
                try { if (mIOExecuter != null) { mIOExecuter.close(); } } catch (Exception e) { e.printStackTrace(); }
            }
        }else{
            returnCode = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
        }

        // Called exactly once per execute, on every path, including a null usimInstance.
        onTmoneyOnlinePurchaseResult(isAck, returnCode, message);

        return mAfterBalance;
    }

    /**
     * Exceptions thrown by the listener are caught and printed, so execute still returns its
     * balance.
     */
    private void onTmoneyOnlinePurchaseResult(boolean result, int code, String message){
        try{
            if(mOnTmoneyOnlinePurchaseListener != null){
                // Only RESULT_SUCCESS is reported as success. Any other code is passed as its decimal
                // string, e.g. 500 becomes "500".
                if(code == TmoneyErrors.RESULT_SUCCESS){
                    mOnTmoneyOnlinePurchaseListener.onTmoneyOnlinePurchaseSuccess(mCardNo, mUserCode, mBeforeBalance, mAfterBalance);
                }else{
                    mOnTmoneyOnlinePurchaseListener.onTmoneyOnlinePurchaseFail(code+"", message);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must be called before execute; with no listener the result is dropped and only the returned
     * balance remains.
     */
    public void setOnTmoneyOnlinePurchaseListener(OnTmoneyOnlinePurchaseListener onTmoneyOnlinePurchaseListener) {
        this.mOnTmoneyOnlinePurchaseListener = onTmoneyOnlinePurchaseListener;
    }
}
