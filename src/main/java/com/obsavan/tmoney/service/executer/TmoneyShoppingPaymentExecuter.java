/*
 * Runs one online payment that goes back and forth between the USIM chip and a payment server. The
 * chip is selected first, then the purchase is initialised for mAmt. The select and init responses
 * go to the server in an X4 packet. An approved reply ("00") carries the transaction number and
 * the APDU that completes the purchase on the chip. The balance is then read, a Y7 packet reports
 * the chip responses to the server, and the USIM and IOExecuter are closed in finally. The outcome
 * and the fields mTrNo, mCert, mBeforeBalance, mAfterBalance and mCardNo go to the listener set
 * through setOnTmoneyOnlinePurchaseListener, and execute returns mAfterBalance.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.listener.OnShoppingPaymentListener;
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
import com.soldarix.utils.helper.ByteHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class TmoneyShoppingPaymentExecuter extends Executer {
    private final String TAG = "TmoneyShoppingPaymentExecuter";

    /**
     * Built from the constructor's ip, port and timeOut. It is closed in the finally block at the
     * end of every execute that gets a non-null USIM.
     */
    private IOExecuter mIOExecuter;
    private TmoneyEx mTmoneyEx;

    private String mGubun="1";
    private int mAmt=0;
    private String mCpId="";
    private String mCpNm="";
    private String mOrderId="";
    private String mProdCd="";
    private String mProdNm="";
    private String mReqDh="";
    private String mCardNo="";
    private String mUserCode="";
    /**
     * Filled from the init-purchase response. Stays 0 if the run stops before that step.
     */
    private int mBeforeBalance=0;
    /**
     * Starts equal to mBeforeBalance and changes only when the Y7 completion reply is "00". For
     * example, with an init balance of 10000 and a chip balance of 9000 afterwards, it becomes
     * 9000 on "00", and otherwise stays 10000.
     */
    private int mAfterBalance=0;
    /**
     * The first eight hex characters of the purchase response, lowercased. Stays "" unless the
     * balance read after the purchase succeeds.
     */
    private String mCert="";
    private String mTrNo="";

    /**
     * Null until setOnTmoneyOnlinePurchaseListener is called; while null, results are dropped
     * silently.
     */
    private OnShoppingPaymentListener mListener;


    public TmoneyShoppingPaymentExecuter(Context context, String ip, int port, int timeOut, String telecomFromAppCode, String platform, String cpId, String cpNm, int amt, String prodCd, String prodNm, String orderId, String reqDh){
        super(context);

        mTmoneyEx = new TmoneyEx();
        mIOExecuter = new IOExecuter(ip, port, timeOut);

        mCpId = cpId;
        mCpNm = cpNm;
        mAmt = amt;

        mProdCd = prodCd;
        mProdNm = prodNm;
        mOrderId = orderId;
        mReqDh = reqDh;
    }

    /**
     * Reports the same fields for every outcome; nResultCode is 0 on success and -1 on any
     * failure. Listener exceptions are caught so execute still returns.
     */
    private void onTmoneyOnlinePurchaseResult(boolean isAck, int nResultCode, String strResultMessage) {

        try {
            if (mListener != null) {
                mListener.onShoppingPaymentCompleted(nResultCode, mTrNo, mCert, mBeforeBalance, mAfterBalance, mCardNo, strResultMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int execute(UsimInstance usimInstance, int nResult) {
        LogHelper.d(TAG, ">>>>> execute");
        boolean isAck = false;
        String strResultMessage = "";
        int nResultCode = 0;
        // With no USIM instance the listener gets -1 at once and nothing is closed; the return is
        // whatever mAfterBalance holds from an earlier run, or 0.
        if (usimInstance == null) {
            onTmoneyOnlinePurchaseResult(isAck, -1, strResultMessage);
            return mAfterBalance;
        } else {
            try {
                usimInstance.open();
                if (usimInstance.getChannel() >= 0) {
                    byte[] nSelectRes = usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(nSelectRes);
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());
                    // Each chip or server step below runs only if the previous one produced data.
                    // Any failed check sets -1 and skips the rest of the steps.
                    if (tmoneyApduResSelect.isbResData()) {
                        mCardNo = tmoneyApduResSelect.getIDep();
                        mUserCode = tmoneyApduResSelect.getUSERCODE();
                        //[2]초기구매
                        byte[] nAownInitPurchaseRes = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0x0, mAmt));
                        TmoneyApduResInitPurchase tmoneyApduResInitPurchase = new TmoneyApduResInitPurchase(nAownInitPurchaseRes);
                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + tmoneyApduResInitPurchase.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + tmoneyApduResInitPurchase.getSW());
                        if (tmoneyApduResInitPurchase.isbResData()) {
                            mBeforeBalance = tmoneyApduResInitPurchase.getBalance();
                            mAfterBalance = mBeforeBalance;
                            //[3]서버 결제요청
                            PacketDataX4 packetDataX4 = new PacketDataX4(getContext());
                            Packet packet = new Packet(packetDataX4.getType(), packetDataX4.getBodyTotalLenByte());
                            // Both raw chip responses, select and init purchase, go into the
                            // request body along with the order data.
                            byte[] body = packetDataX4.makeBody(mCardNo, mGubun, mAmt, 0, mCpId, mCpNm, mProdCd, mProdNm, mOrderId, mReqDh, nSelectRes, nAownInitPurchaseRes);
                            packet.setBody(body);
                            byte[] resPacket = mIOExecuter.execute(4004, packet.getBytes());
                            Parser4X parser4X = new Parser4X(getContext());
                            Result4XDTO result4XDTO = (Result4XDTO) parser4X.execute(resPacket);
                            // Only a non-null reply whose code is exactly "00" continues.
                            // Otherwise the server's message, when there is a reply, becomes the
                            // result message.
                            if (result4XDTO != null && result4XDTO.getCode() != null && "00".equals(result4XDTO.getCode())) {
                                mTrNo = result4XDTO.getTr_no();
                                //[4]본구매 요청
                                byte[] nResPurchase = usimInstance.transmitAPDU(result4XDTO.getApdu_cmd());
                                TmoneyApduResPurchase tmoneyApduResPurchase = new TmoneyApduResPurchase(nResPurchase);
                                LogHelper.d(TAG, ">>>>> tmoneyApduResPurchase.isbResData() : " + tmoneyApduResPurchase.isbResData());
                                LogHelper.d(TAG, ">>>>> tmoneyApduResPurchase.getSW() : " + tmoneyApduResPurchase.getSW());
                                // isAck stays true from here until the completion reply is "00" or
                                // an exception is caught.
                                isAck = true;
                                //[5]잔액조회
                                byte[] balanceRes = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_BALANCE));
                                TmoneyApduResBalance tmoneyApduResBalance = new TmoneyApduResBalance(balanceRes);
                                if (tmoneyApduResBalance.isbResData()) {
                                    // If the purchase response is shorter than four bytes,
                                    // substring throws and the run ends with -1 through the
                                    // generic catch.
                                    mCert = ByteHelper.byteArrayToHexString(nResPurchase).substring(0, 8).toLowerCase();
                                    //[6]서버 거래데이터처리 완료요청
                                    PacketDataY7 packetDataY7 = new PacketDataY7(getContext());
                                    Packet packet_7Y = new Packet(packetDataY7.getType(), packetDataY7.getBodyTotalLenByte());
                                    // The completion packet carries the init, purchase and balance
                                    // responses, with the transaction number taken again from
                                    // result4XDTO.
                                    byte[] body_7Y = packetDataY7.makeBody(mCardNo, result4XDTO.getTr_no(), nAownInitPurchaseRes, nResPurchase, balanceRes, "");
                                    packet_7Y.setBody(body_7Y);
                                    byte[] resPacket_7Y = mIOExecuter.execute(5007, packet_7Y.getBytes());
                                    Parser7Y parser7Y = new Parser7Y(getContext());
                                    ResultDTO resultDTO = (ResultDTO) parser7Y.execute(resPacket_7Y);
                                    if (resultDTO != null && resultDTO.getCode() != null && "00".equals(resultDTO.getCode())) {
                                        // Only this path replaces the init balance with the
                                        // balance read from the chip after the purchase.
                                        mAfterBalance = tmoneyApduResBalance.getBalance();
                                        isAck = false;
                                        nResultCode = 0;
                                    } else {
                                        if(resultDTO != null){
                                            strResultMessage = resultDTO.getMessage();
                                        }
                                        // the chip purchase is done; only the completion request failed
                                        nResultCode = 0;
                                    }
                                } else {
                                    // Balance read failed after the chip purchase; mCert stays ""
                                    // and mAfterBalance stays at the init balance.
                                    nResultCode = -1;
                                }
                            } else {
                                if(result4XDTO != null){
                                    strResultMessage = result4XDTO.getMessage();
                                }
                                nResultCode = -1;
                            }
                        } else {
                            nResultCode = -1;
                        }
                    } else {
                        nResultCode = -1;
                    }
                } else {
                    nResultCode = -1;
                }
            }
            catch (IOException e) {
                // All three handlers do the same thing: result -1 and isAck cleared. The fields
                // set before the exception stay as they were and are still reported.
                nResultCode = -1;
                isAck = false;
                e.printStackTrace();
            } catch (TimeoutException e) {
                nResultCode = -1;
                isAck = false;
                e.printStackTrace();
            } catch (Exception e) {
                nResultCode = -1;
                isAck = false;
                e.printStackTrace();
            } finally {
                try{
                    if(usimInstance != null){
                        // Each close has its own try, so a failure closing the USIM does not skip
                        // closing mIOExecuter.
                        usimInstance.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if(mIOExecuter != null){
                        mIOExecuter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        onTmoneyOnlinePurchaseResult(isAck, nResultCode, strResultMessage);
        return mAfterBalance;
    }

    public void setOnTmoneyOnlinePurchaseListener(OnShoppingPaymentListener listener) {
        mListener = listener;
    }
}
