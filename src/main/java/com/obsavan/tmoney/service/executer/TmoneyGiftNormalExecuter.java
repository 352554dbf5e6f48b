/*
 * Sends a Tmoney gift by running a purchase on the USIM card in step with two server requests.
 * execute opens a channel, selects the Tmoney applet and starts a purchase for amount plus fee. It
 * then sends GIFT0001 with the card's init and select responses, and sends the purchase APDU the
 * server returns back to the card. GIFT0007 then reports the card's reply, the gift transaction
 * number and the new balance. Every outcome ends in onTmoneyGiftSendResult, which notifies the
 * listener and closes the USIM; mTmoneyError carries a card-side purchase failure into the
 * GIFT0007 callbacks.
 */
package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.TmoneyDef;
import com.soldarix.apdu.TmoneyApduCmd;
import com.soldarix.apdu.TmoneyApduResBalance;
import com.soldarix.apdu.TmoneyApduResInitPurchase;
import com.soldarix.apdu.TmoneyApduResPurchase;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.GIFT0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.GIFT0001Instance;
import com.fenlera.kscc.sslio.instance.GIFT0007Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;
import com.fenlera.utils.ServiceUtil;

public class TmoneyGiftNormalExecuter  extends Executer {

    private final String TAG = "TmoneyGiftNormalExecuter";

    /**
     * Set through setOnTmoneyGiftSendListener before execute; while it is null, outcomes are only
     * logged.
     */
    private OnTmoneyGiftSendListener mOnTmoneyGiftSendListener = null;
    private UsimInstance mUsimInstance = null;
    /**
     * Stays 0 unless the card rejects the server-supplied purchase APDU, which sets it to 26; the
     * GIFT0007 callbacks then report it in place of the server's code.
     */
    int mTmoneyError = 0;

    private int mReqAmt = 0;
    private int mFee = 0;
    private String mObjMdn = "";
    private String mCardNo = "";

    private String mSenderId = "";
    private String mReciverId = "";
    /**
     * Both balances start at the balance from the init-purchase reply; only mAfterBalance is
     * refreshed by a balance read after a successful purchase, and both go to the listener on
     * success.
     */
    private int mBeforeBalance = 0;
    private int mAfterBalance = 0;

    private TmoneyEx mTmoneyEx = new TmoneyEx();
    private String mGubun;
    private String mMessage;
    private String mLimitAmt;

    /**
     * Only stores the request fields; no card or network work happens until execute.
     */
    public TmoneyGiftNormalExecuter(Context context, String senderId, String reciverId, int reqAmt,
                              int fee, String objMdn, String message, String tSign1, String gubun, String limitAmt) {
        super(context);
        mSenderId = senderId;
        mReciverId = reciverId;
        mGubun = gubun;
        mReqAmt = reqAmt;
        mFee = fee;
        mObjMdn = objMdn;
        mMessage = message;
        mLimitAmt = limitAmt;

    }

    /**
     * Only code "0" reaches onTmoneyGiftSendSuccess; any other code, such as "25", goes to
     * onTmoneyGiftSendFail. The USIM is closed in finally even if the listener throws, so every
     * path through execute releases the card here.
     */
    private void onTmoneyGiftSendResult(boolean isAck, String code, String msg) {

        try {
            LogHelper.d(TAG, "isAck:" + isAck + " code:" + code + " msg:" + msg);

            if (null != mOnTmoneyGiftSendListener) {
                if ("0".equals(code)) {
                    mOnTmoneyGiftSendListener.onTmoneyGiftSendSuccess(mCardNo, "", mBeforeBalance, mAfterBalance);
                } else {
                    mOnTmoneyGiftSendListener.onTmoneyGiftSendFail("" + code, msg);
                }
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if ( mUsimInstance != null ) {
                mUsimInstance.close();
            }
        }
        // Runs after the USIM is closed, and only for results the callers flag, such as network
        // errors from GIFT0001 or any GIFT0007 error.
        if ( isAck ) {
            ServiceUtil.startAckService(getContext());
        }
    }

    @Override
    public int execute(UsimInstance usimInstance, int ret) {

        LogHelper.d(TAG, ">>>>> execute");

        mUsimInstance = usimInstance;

        // Code 31 is reported without opening anything; mUsimInstance is null, so the close in
        // onTmoneyGiftSendResult is skipped.
        if ( mUsimInstance == null ) {
            //31:usim open error
            onTmoneyGiftSendResult(false, "31", "");
        } else {
            try {
                mUsimInstance.open();

                // A negative channel means no logical channel was obtained, reported as code 32.
                if ( mUsimInstance.getChannel() >= 0 ) {
                    // The card is charged amount plus fee, e.g. mReqAmt 10000 and mFee 500 give
                    // 10500, while GIFT0001 receives the two values separately.
                    int reqAmt = mReqAmt + mFee;
                    byte[] apduSelectRes = mUsimInstance.transmitAPDU(mTmoneyEx.getApduSelect());
                    TmoneyApduResSelect apduSelect = new TmoneyApduResSelect(apduSelectRes);
                    LogHelper.d(TAG, ">>>>> getData " + apduSelect.isbResData());
                    LogHelper.d(TAG, ">>>>> getData " + apduSelect.getSW());
                    // A select without response data ends the flow with code 21 before any
                    // purchase starts.
                    if (apduSelect.isbResData()) {
                        String cardNo = apduSelect.getIDep();
                        mCardNo = cardNo;
                        byte[] tmoneyApduInitResultData = mUsimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_INIT_PURCHASE, (byte) 0x00, reqAmt));                                                                                                                                                  // 05H, 결제 초기화
                        TmoneyApduResInitPurchase tmoneyApduResInitPurchase = new TmoneyApduResInitPurchase(tmoneyApduInitResultData);
                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + tmoneyApduResInitPurchase.isbResData());
                        LogHelper.d(TAG, ">>>>> APDU_INIT_PURCHASE " + tmoneyApduResInitPurchase.getSW());
                        // Without init-purchase data the flow ends with code 25 and no server call
                        // is made.
                        if (tmoneyApduResInitPurchase.isbResData()) {
                            int result = tmoneyApduResInitPurchase.getBalance();
                            mBeforeBalance = result;
                            mAfterBalance = result;

                            // GIFT0001 receives the type, parties, amount, fee, message, raw
                            // init-purchase and select responses as hex, and the limit, in the
                            // order given to execute below.
                            new GIFT0001Instance(getContext(), new APIInstance.OnConnectionListener() {
                                @Override
                                public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String resCode, String msg) {
                                    // A network-level error also triggers the ack service; other
                                    // server errors are reported without it.
                                    onTmoneyGiftSendResult(APIInstance.isNetWorkError(resCode), resCode, msg);
                                }

                                @Override
                                public void onConnectionSuccess(String s, ResponseDTO responseDTO) {
                                    GIFT0001ResponseDTO response = (GIFT0001ResponseDTO) responseDTO;

                                    String purApdu = response.getResponse().getPurApdu();
                                    String giftTrdNo = response.getResponse().getGiftTrdNo();
                                    // The server's purchase APDU arrives as hex and is sent to the
                                    // card unchanged.
                                    byte[] initPurchase = ByteHelperKscc.hexStringToByteArray(purApdu);

                                    byte[] tmoneyApduResPurchaseData = mUsimInstance.transmitAPDU(initPurchase);

                                    TmoneyApduResPurchase tmoneyApduResPurchase = new TmoneyApduResPurchase(tmoneyApduResPurchaseData);
                                    LogHelper.d(TAG, ">>>>> tmoneyApduResPurchase.isbResData() : " + tmoneyApduResPurchase.isbResData());
                                    LogHelper.d(TAG, ">>>>> tmoneyApduResPurchase.getSW() : " + tmoneyApduResPurchase.getSW());
                                    // On success the balance is re-read from the card; on failure
                                    // mAfterBalance keeps the init-purchase balance.
                                    if (tmoneyApduResPurchase.isbResData()) {
                                        byte[] tmoneyApduResBalanceData = mUsimInstance.transmitAPDU(TmoneyApduCmd.getApduCmd(TmoneyDef.APDU_BALANCE));                                                                                                                                                   // 01H, 잔액 조회
                                        TmoneyApduResBalance tmoneyApduResBalance = new TmoneyApduResBalance(tmoneyApduResBalanceData);
                                        mAfterBalance = tmoneyApduResBalance.getBalance();
                                    } else {
                                        mTmoneyError = 26;
                                    }

                                    // GIFT0007 is sent whether or not the card accepted the
                                    // purchase, carrying the card's raw reply as hex so the server
                                    // sees the actual outcome.
                                    new GIFT0007Instance(getContext(), new APIInstance.OnConnectionListener() {
                                        @Override
                                        public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String resCode, String msg) {
                                            // Every GIFT0007 error requests the ack; a card-side
                                            // error code takes precedence over the server's code.
                                            if ( mTmoneyError == 0 ) {
                                                onTmoneyGiftSendResult(true, resCode, msg);
                                            } else {
                                                onTmoneyGiftSendResult(true, "" + mTmoneyError, "");
                                            }
                                        }

                                        @Override
                                        public void onConnectionSuccess(String s, ResponseDTO responseDTO) {
                                            // Success is reported as "0" only when the card
                                            // purchase also succeeded; otherwise the card error
                                            // code is reported.
                                            if ( mTmoneyError == 0 ) {
                                                onTmoneyGiftSendResult(false, "0", "");
                                            } else {
                                                onTmoneyGiftSendResult(false, "" + mTmoneyError, "");
                                            }
                                        }
                                    }).execute(ByteHelperKscc.bytesToHexString(tmoneyApduResPurchaseData),
                                            giftTrdNo, Integer.toString(mAfterBalance));
                                }
                            }).execute(mGubun, mSenderId, mObjMdn, mReciverId,
                                    Integer.toString(mReqAmt), Integer.toString(mFee), mMessage, ByteHelperKscc.bytesToHexString(tmoneyApduInitResultData),  //request_data-step1
                                    ByteHelperKscc.bytesToHexString(apduSelectRes),      //request_data-step2
                                    mLimitAmt);      //step2 limitAmt

                        } else {
                            onTmoneyGiftSendResult(false, "25", "");
                        }

                    } else {
                        onTmoneyGiftSendResult(false, "21", "");
                    }

                } else {
                    onTmoneyGiftSendResult(false, "32", "");
                }

            } catch ( Exception e ) {
                // Any exception before the server calls, such as a failed open or transmit, is
                // reported as code 31.
                e.printStackTrace();
                onTmoneyGiftSendResult(false, "31", "");
            }
        }
        // Returns mAfterBalance as it stands when execute returns: 0 if init purchase never
        // produced data, otherwise at least the init-purchase balance.
        return mAfterBalance;
    }

    /**
     * Must be called before execute, since results are delivered only to the listener present at
     * that time.
     */
    public void setOnTmoneyGiftSendListener(OnTmoneyGiftSendListener onTmoneyGiftSendListener) {
        mOnTmoneyGiftSendListener = onTmoneyGiftSendListener;
    }
}
