/*
 * Runs a postpaid balance load on a card applet reached through a USIM channel, coordinating the
 * card and a server. execute selects the applet, sends INITIALIZE FOR LOAD, and posts both raw
 * card responses in a 4001 request. It then passes the LOAD APDU returned by the server to the
 * card, checks the new balance, and reports the outcome in a 4002 packet. Card number, user code
 * and balances are kept in fields that onTmoneyLoadResult later hands to the listener. The
 * listener must be set before execute runs, or the result is dropped.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResInitLoad;
import com.soldarix.apdu.TmoneyApduResLoad;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.soldarix.io.content.IOExecuter;
import com.soldarix.io.dto.Result1XDTO;
import com.soldarix.io.dto.ResultDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataX1;
import com.soldarix.io.packet.PacketDataX2;
import com.soldarix.io.parser.Parser1X;
import com.soldarix.io.parser.Parser2X;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * One instance holds the state of a single load, and execute both opens and closes the card and
 * the server connection.
 */
public class OldTmoneyPostpaidLoadExecuter extends Executer {

    private final String TAG = "OldTmoneyPostpaidLoadExecuter";

    private String mTelecomFromAppCode;
    private String mPlatform;
    private String mUserNo;
    private String mGubun;
    private String mWay;
    private String mPayMethod;
    private String mCardCmplCd;
    private String mPayMethodVal;

    /**
     * mReqAmt and mFee go to the server separately in the 4001 body. Only the card-side amount in
     * execute folds the fee in.
     */
    private int mReqAmt = 0;
    private int mFee = 0;
    private String mLoadType;
    private String mPointType;

    /**
     * Filled from the SELECT and LOAD responses and reported to the listener. mAfterBalance stays
     * 0 unless the card's post-load balance matches the expected sum.
     */
    private String mCardNo = "";
    private String mUserCode = "";
    private int mBeforeBalance = 0;
    private int mAfterBalance = 0;

    /**
     * A value of 0 or below turns off the exact-top-up check in execute.
     */
    private int mLoadMaxAmt = 0;

    /**
     * One of these flags is sent in the 4002 body to tell the server how the card handled the LOAD
     * APDU.
     */
    final String LOAD_SUCCESS = "Y";//로드성공
    final String LOAD_FAIL = "N";//로드실패
    final String LOAD_ERROR = "X";//로드에러

    /**
     * Created once here but closed at the end of execute and also inside getInitPurchase.
     */
    private IOExecuter mIOExecuter;
    private TmoneyEx mTmoneyEx = new TmoneyEx();

    public OldTmoneyPostpaidLoadExecuter(Context context, String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo, String gubun, String way, String payMethod, String cardCmplCd, String payMethodVal, int reqAmt, int fee, String loadType, String pointType, int loadMaxAmt) {
        super(context);

        mIOExecuter = new IOExecuter(ip, port, timeout);

        mTelecomFromAppCode = telecomFromAppCode;
        mPlatform = platform;
        mUserNo = userNo;
        mGubun = gubun;
        mWay = way;
        mPayMethod = payMethod;
        mCardCmplCd = cardCmplCd;
        mPayMethodVal = payMethodVal;
        mReqAmt = reqAmt;
        mFee = fee;
        mLoadType = loadType;
        mPointType = pointType;
        mLoadMaxAmt = loadMaxAmt;

    }

    @Override
    public int execute(UsimInstance usimInstance, int usimResult) {
        LogHelper.d(TAG, ">>>>> " + "execute");

        // rc 0 means success. Every other value becomes the failure code string passed to the
        // listener.
        int rc = 0;
        String msg = "";
        boolean bAck = false;

        // Empty arrays let the packet builders receive non-null data even when a step never ran;
        // for example, recordData stays empty on a successful load.
        byte[] initLoadResult = "".getBytes();
        byte[] loadResult = "".getBytes();
        byte[] selectResult = "".getBytes();
        byte[] recordData = "".getBytes();

        if (usimInstance != null) {
            String dateTime = "";

            // 중단(break) 시 finally에서 usim/통신을 닫은 뒤 결과를 전달한다
            loadProcess:
            try {
                usimInstance.open();

                // A negative channel means no logical channel to the applet was opened.
                if (usimInstance.getChannel() < 0) {
                    msg = "";
                    rc = 32;
                    break loadProcess;
                }

                // The same timestamp goes into both the 4001 and 4002 bodies, so the server can
                // pair the two messages.
                dateTime = DateTimeHelper.date("yyyyMMddHHmmss");

                TmoneyApduResSelect tmoneyApduResSelect;
                // The raw SELECT response is kept because it is sent unchanged in the 4001 body.
                selectResult = usimInstance.transmitAPDU(mTmoneyEx.getApduSelect());

                tmoneyApduResSelect = new TmoneyApduResSelect(selectResult);

                LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.isbResData());
                LogHelper.d(TAG, ">>>>> getData " + tmoneyApduResSelect.getSW());

                //SELECT 성공 시 카드번호, USERCODE 저장
                if (tmoneyApduResSelect.isbResData()) {
                    this.mCardNo = tmoneyApduResSelect.getIDep();
                    this.mUserCode = tmoneyApduResSelect.getUSERCODE();

                } else {   //실패
                    msg = "";
                    rc = 21;
                    break loadProcess;
                }

                // Example: mReqAmt 10000 and mFee 500 with pay method "11" give 10500 for INIT
                // LOAD and the balance checks, while the 4001 body still carries 10000 and 500
                // separately.
                int reqAmt = mReqAmt;
                if ("11".equals(mPayMethod)) {
                    reqAmt = mReqAmt + mFee;
                }

                //Initialize For Load (카드 잔액 조회)
                initLoadResult = usimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_LOAD, (byte) 0x00, reqAmt));
                TmoneyApduResInitLoad tmoneyApduResInitLoad = new TmoneyApduResInitLoad(initLoadResult);

                LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.isbResData());
                LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD " + tmoneyApduResInitLoad.getSW());

                if (tmoneyApduResInitLoad.isbResData()) {
                    // Example: max 500000 and balance 480000 let only a 20000 request pass. A
                    // 10000 request gets rc 19 and is reported here directly, since the return
                    // skips the final call; finally still closes the card and connection.
                    this.mBeforeBalance = tmoneyApduResInitLoad.getBalance();

                    LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD mLoadMaxAmt=" + mLoadMaxAmt);
                    LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD amount=" + reqAmt);
                    LogHelper.d(TAG, ">>>>> APDU_INIT_LOAD mBeforeBalance=" + mBeforeBalance);

                    //충전유형 J가 아니면 최대금액 - 잔액이 충전금액과 같은지 확인
                    if (!TextUtils.equals(mLoadType, "J")
                            && (mLoadMaxAmt > 0 &&  (mLoadMaxAmt - mBeforeBalance) != reqAmt)) {
                        rc = 19;
                        onTmoneyLoadResult(bAck, rc, msg);
                        return mBeforeBalance;
                    }

                } else {
                    msg = "";
                    rc = 23;
                    break loadProcess;
                }

                //충전 요청
                PacketDataX1 packetData1 = new PacketDataX1(getContext());
                Packet packet = new Packet(packetData1.getType(), packetData1.getBodyTotalLenByte());

                packet.setBody(packetData1.makeBody(
                        mPlatform,
                        this.mCardNo,
                        mGubun,
                        mWay,
                        mPayMethod,
                        mCardCmplCd,
                        mPayMethodVal,
                        mReqAmt,
                        mFee,
                        selectResult,
                        initLoadResult,
                        dateTime,
                        mLoadType,
                        mPointType,
                        AppManager.getInstance(getContext()).getMgrReference().getDataVersion(false)
                ));

                // An IOException or TimeoutException from this call maps to rc 52 or 53 in the
                // catch blocks below.
                byte[] receiveData = mIOExecuter.execute(4001, packet.getBytes());

                // If the parser returns another DTO type, the cast fails and the generic catch
                // sets rc 31.
                Result1XDTO result1XDTO = (Result1XDTO) new Parser1X(getContext()).execute(receiveData);

                // Only code "00" counts as approval. A null DTO or null code falls to the else
                // branch.
                if (result1XDTO != null && result1XDTO.getCode() != null && "00".equals(result1XDTO.getCode())) {

                    String strLoadSuccessYn = LOAD_SUCCESS;
                    String loadFailMsg = "";

                    //서버에서 받은 LOAD APDU 전송
                    loadResult = usimInstance.transmitAPDU(result1XDTO.getLoadApdu());

                    TmoneyApduResLoad tmoneyApduResLoad = new TmoneyApduResLoad(loadResult);

                    LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.isbResData() : " + tmoneyApduResLoad.isbResData());
                    LogHelper.d(TAG, ">>>>> tmoneyApduResLoad.getSW() : " + tmoneyApduResLoad.getSW());

                    if (tmoneyApduResLoad.isbResData()) {
                        // 충전 후 잔액이 이전 잔액 + 충전금액과 같으면 성공
                        if (tmoneyApduResLoad.getBalance() == (mBeforeBalance + reqAmt)) {
                            mAfterBalance = tmoneyApduResLoad.getBalance();
                            LogHelper.d(TAG, ">>>>> bal_load : " + mAfterBalance);
                        } else {
                            strLoadSuccessYn = LOAD_ERROR;
                        }
                    } else {
                        //충전이 실패한 경우 서버 메시지 보관
                        loadFailMsg = result1XDTO.getMessage();
                        strLoadSuccessYn = LOAD_FAIL;
                    }

                    // On "N" or "X", the load has failed (rc 24), and the card is reselected and a
                    // PURCHASE INIT response is read so that 4002 carries the card state.
                    if(!strLoadSuccessYn.equals(LOAD_SUCCESS)) {
                        rc = 24;
                        // 실패 시 PURCHASE INIT 레코드 조회
                        recordData = getInitPurchase(usimInstance,0);
                        if (recordData != null) {
                            LogHelper.d(TAG, ">>>load_record : " + ByteHelper.toHexString(recordData));
                        }
                        bAck = true;
                    }

                    // The 4002 report is sent on every path where the 4001 was approved, success
                    // included. It carries the server's transaction number, both card responses,
                    // the LOAD APDU and any purchase record.
                    PacketDataX2 packetDataX2 = new PacketDataX2(getContext());
                    Packet packetX = new Packet(packetDataX2.getType(), packetDataX2.getBodyTotalLenByte());
                    packetX.setBody(
                            packetDataX2.makeBody(
                                    this.mCardNo,
                                    strLoadSuccessYn,
                                    result1XDTO.getTrNo(),
                                    initLoadResult,
                                    loadResult,
                                    result1XDTO.getLoadApdu(),
                                    recordData,
                                    dateTime
                            )
                    );

                    byte[] byteResult = mIOExecuter.execute(4002, packetX.getBytes());

                    ResultDTO resultDTO = (ResultDTO) new Parser2X(getContext()).execute(byteResult);

                    // The channel is closed here and again in finally; close errors in finally are
                    // caught and printed.
                    if (usimInstance != null) {
                        usimInstance.close();
                    }

                    // rc is not changed by a failed 4002 reply, so after a verified load the
                    // listener still gets the success callback and msg is not shown.
                    if (resultDTO != null && resultDTO.getCode() != null && "00".equals(resultDTO.getCode())) {

                    } else {
                        bAck = true;
                        msg = resultDTO != null ? resultDTO.getMessage() : loadFailMsg;
                    }

                } else {
                    bAck = true;
                    if (result1XDTO != null) {
                        // "PO85" maps to rc 1005. Any other non-"00" code, including a null code,
                        // maps to rc 500 with the server message.
                        if("PO85".equals(result1XDTO.getCode())) {
                            rc = 1005;
                            msg = result1XDTO.getMessage();
                        } else {
                            rc = 500;
                            msg = result1XDTO.getMessage();
                        }
                    } else {
                        // A null DTO means the reply could not be parsed, so rc 10 is used with
                        // the stock message.
                        msg = "";
                        rc = 10;
                    }
                }

            } catch (IOException e) {
                rc = 52;
                e.printStackTrace();
            } catch (TimeoutException e) {
                rc = 53;
                e.printStackTrace();
            } catch (Exception e) {
                msg = "";
                rc = 31;
                e.printStackTrace();
            }finally {
                // Each close has its own try, so a failure closing the card does not skip closing
                // the server connection.
                try {
                    if (usimInstance != null) {
                        usimInstance.close();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (mIOExecuter != null) {
                        mIOExecuter.close();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            // A null card instance skips all card and server work and reports rc 31.
            bAck=false;
            msg = "";
            rc = 31;
        }


        onTmoneyLoadResult(bAck, rc, msg);
        return mAfterBalance;
    }

    /**
     * Returns the raw INIT PURCHASE response for the given amount, or null when SELECT fails or
     * any step throws.
     */
    private byte[] getInitPurchase(UsimInstance usimInstance, int Amount) {
        try {
            // The caller's channel is still open, so it is closed first to start from a fresh
            // SELECT on a new open.
            usimInstance.close();
        }catch (Exception e) {
            e.printStackTrace();
        }

        byte[] recordData = null;
        byte[] apduResult = "".getBytes();
        byte[] apduSelCmd = "".getBytes();
        byte[] apduPurCmd = "".getBytes();

        try {
            usimInstance.open();

            apduSelCmd = mTmoneyEx.getApduSelect();
            apduResult = usimInstance.transmitAPDU(apduSelCmd);

            TmoneyApduResSelect tmoneyApduResSelect = new TmoneyApduResSelect(apduResult);

            // select Fail
            if (!tmoneyApduResSelect.isbResData()) {
                return recordData;
            }
            //initialize For Purchase
            apduPurCmd = TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0x00, Amount);
            apduResult = usimInstance.transmitAPDU(apduPurCmd);
            recordData = apduResult;
        } catch (Exception e){
            e.printStackTrace();
            return recordData;
        } finally {
            try {
                if (usimInstance != null) {
                    usimInstance.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This also closes the server connection that execute uses right afterwards for
                // the 4002 report.
                if (mIOExecuter != null) {
                    mIOExecuter.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recordData;
    }

    /**
     * When this is null, onTmoneyLoadResult does nothing and the result of execute is not
     * delivered.
     */
    private OnTmoneyLoadListener mOnTmoneyLoadListener;

    public void setOnTmoneyLoadListener(OnTmoneyLoadListener onTmoneyLoadListener) {
        this.mOnTmoneyLoadListener = onTmoneyLoadListener;
    }

    private void onTmoneyLoadResult(boolean bAck, int rc, String msg) {
        try {
            if (mOnTmoneyLoadListener != null) {

                // rc 0 reports card number, user code and both balances. Any other rc is sent as a
                // string, for example "24".
                if (rc == 0) {
                    mOnTmoneyLoadListener.onTmoneyLoadSuccess(this.mCardNo, this.mUserCode, this.mBeforeBalance, this.mAfterBalance);
                } else {
                    // An empty msg is replaced by the stock text that TmoneyServiceMsg keeps for
                    // that rc string.
                    if (TextUtils.isEmpty(msg)) {
                        msg = TmoneyServiceMsg.getMsg(getContext(), "" + rc);
                    }
                    mOnTmoneyLoadListener.onTmoneyLoadFail("" + rc, msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
