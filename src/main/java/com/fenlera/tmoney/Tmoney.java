/*
 * Exposes the wallet operations as a facade that queues one request per call. Each public method
 * builds a fresh executer from its arguments, the application context and a listener, then hands
 * it to offerTask. offerTask posts the executer to a main-thread Handler, which later passes it to
 * the UsimTaskManager held by the instance, so the method returns before the request is queued.
 * Some request types also receive the partner code and key stored by setPartnerParams, so that
 * call must come first. infoNew and recentRecordNew pick their executer from a Config flag.
 */
package com.fenlera.tmoney;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsavan.tmoney.service.executer.OldTmoneyLoadExecuter;
import com.obsavan.tmoney.service.executer.OldTmoneyPostpaidLoadExecuter;
import com.obsavan.tmoney.service.executer.OldTmoneyPostpaidRefundExecuter;
import com.obsavan.tmoney.service.executer.TmoneyAckExecuter;
import com.obsavan.tmoney.service.executer.TmoneyCheckExecuter;
import com.obsavan.tmoney.service.executer.TmoneyDiscountCardRegistExecuter;
import com.obsavan.tmoney.service.executer.TmoneyGiftNormalExecuter;
import com.obsavan.tmoney.service.executer.TmoneyInfoExecuter;
import com.obsavan.tmoney.service.executer.TmoneyLoadExecuter;
import com.obsavan.tmoney.service.executer.TmoneyMemberCheckExecuter;
import com.obsavan.tmoney.service.executer.TmoneyMemberOtaExecuter;
import com.obsavan.tmoney.service.executer.TmoneyOnlinePurchaseExecuter;
import com.obsavan.tmoney.service.executer.TmoneyPaymentLoadExecuter;
import com.obsavan.tmoney.service.executer.TmoneyPostpaidLoadExecuter;
import com.obsavan.tmoney.service.executer.TmoneyPostpaidLoadInitCheckExecuter;
import com.obsavan.tmoney.service.executer.TmoneyPostpaidRefundExecuter;
import com.obsavan.tmoney.service.executer.TmoneyPurseListExecuter;
import com.obsavan.tmoney.service.executer.TmoneyRecentExecuter;
import com.obsavan.tmoney.service.executer.TmoneyRecentPurchaseExecuter;
import com.obsavan.tmoney.service.executer.TmoneyRecentRecordExecuter;
import com.obsavan.tmoney.service.executer.TmoneyRefundExecuter;
import com.obsavan.tmoney.service.executer.TmoneySeioRightExecuter;
import com.obsavan.tmoney.service.executer.TmoneySelChipExecuter;
import com.obsavan.tmoney.service.executer.TmoneyShoppingPaymentExecuter;
import com.obsavan.tmoney.service.executer.TmoneyTransListExecuter;
import com.obsavan.tmoney.service.listener.OnShoppingPaymentListener;
import com.obsavan.tmoney.service.listener.OnTmoneyCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyDiscountCardRegistListener;
import com.obsavan.tmoney.service.listener.OnTmoneyGiftSendListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyListener;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberOtaJoinkListener;
import com.obsavan.tmoney.service.listener.OnTmoneyOnlinePurchaseListener;
import com.obsavan.tmoney.service.listener.OnTmoneyPurseListListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentPurchaseListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentRecordListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.obsavan.tmoney.service.listener.OnTmoneySelChipListener;
import com.obsavan.tmoney.service.listener.OnTmoneyTransListListener;
import com.fenlera.config.Config;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.content.Executer;
import com.fenlera.usim.content.UsimTaskManager;

/**
 * An instance keeps no per-request state other than the partner pair, so it can issue any number
 * of requests, each through a new executer object.
 */
public class Tmoney {

    /**
     * Always the application context, taken in the constructor and handed to every executer and to
     * UsimTaskManager.offerTask.
     */
    private Context mContext;
    /**
     * Receives every queued executer; it is called only from the Runnable in offerTask, so always
     * on the main thread.
     */
    private UsimTaskManager mUsimTaskManager;

    /**
     * Both stay null until setPartnerParams runs; methods that call setPartnerParam on their
     * executer pass whatever values are current at that moment, null included.
     */
    private String mPartnerCd = null;
    private String mPartnerKey = null;

    /**
     * Static, so all Tmoney instances share one Handler bound to the main Looper, and every
     * hand-off to the task manager is serialized on the main thread whatever thread the caller
     * uses.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Calling getApplicationContext means an Activity passed in is not kept by this object, so the
     * instance can outlive it.
     */
    public Tmoney(Context context){
        mContext = context.getApplicationContext();
        mUsimTaskManager = UsimTaskManager.getInstance();
    }

    /**
     * Always returns true; the boolean from Handler.post is not used, and the executer reaches the
     * task manager only when the main thread runs the Runnable. The return value therefore does
     * not tell whether the request was queued or succeeded. The executer, with its listener and
     * any partner values, is fully built on the caller's thread before the post.
     */
    private boolean offerTask(final Executer executer){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // getContext() is read when the Runnable runs and yields the same application
                // context stored at construction.
                mUsimTaskManager.offerTask(getContext(), executer);
            }
        });
        return true;
    }

    /**
     * Affects only executers created after this call. Executers already built hold the references
     * they were given, because reassigning these fields does not change what was passed earlier.
     */
    public void setPartnerParams(String partnerCd, String partnerKey){
        mPartnerCd = partnerCd;
        mPartnerKey = partnerKey;
    }

    public Context getContext(){
        return mContext;
    }

    /**
     * Listener is attached after construction and before offerTask, so it is in place before the
     * task can run; no partner values are attached to this request.
     */
    public boolean purseList(final OnTmoneyPurseListListener listener){
        TmoneyPurseListExecuter tmoneyPurseListExecuter = new TmoneyPurseListExecuter(getContext());
        tmoneyPurseListExecuter.setOnTmoneyPurseListListener(listener);
        return offerTask(tmoneyPurseListExecuter);
    }

    /**
     * Logs the card identifiers at debug level, then queues a membership OTA executer that
     * receives all seven string arguments and the listener.
     */
    public boolean memberShipIssues(String mbrCode, String cardPrdInhrNo, String tmcrNo, String cardPrdId,
                                    String dtaRecSno, String afltPrdId, String cardStaCd,
                                    OnTmoneyMemberOtaJoinkListener onMemberOtaListener) {

        LogHelper.d("Tmoney", "Tmoney cardPrdInhrNo:" + cardPrdInhrNo + ", tmcrNo:" + tmcrNo
                + ", cardPrdId:" + cardPrdId + ", dtaRecSno:" + dtaRecSno + ", afltPrdId:" + afltPrdId + ", cardStaCd:" + cardStaCd);

        TmoneyMemberOtaExecuter memberShipOtaOpercat = new TmoneyMemberOtaExecuter(getContext(), mbrCode, cardPrdInhrNo, tmcrNo, cardPrdId,
                dtaRecSno, afltPrdId, cardStaCd, onMemberOtaListener);
        memberShipOtaOpercat.setOnMemberShipOtaListener(onMemberOtaListener);
        return offerTask(memberShipOtaOpercat);
    }

    /**
     * memberIdx is passed to the executer unchanged as a byte; no partner values are attached.
     */
    public boolean checkMemberShip(final byte memberIdx, OnTmoneyMemberCheckListener onTmoneyMemberCheckListener) {

        TmoneyMemberCheckExecuter memberShipOpercat = new TmoneyMemberCheckExecuter(getContext(), memberIdx);
        memberShipOpercat.setOnMemberShipCheckListener(onTmoneyMemberCheckListener);
        return offerTask(memberShipOpercat);
    }

    /**
     * Builds the info executer with its listener in one constructor call and queues it.
     */
    public boolean info(OnTmoneyInfoListener onTmoneyInfoListener) {
        return offerTask(new TmoneyInfoExecuter(getContext(), onTmoneyInfoListener));
    }
    
    /**
     * Chooses the executer at call time. When Config reports isSKT(), a TmoneySeioRightExecuter is
     * queued with the info listener. Otherwise the call delegates to info(), so both paths end in
     * offerTask and return true.
     */
    public boolean infoNew(OnTmoneyInfoListener onTmoneyInfoListener){
        // SKT이면 SeioRight 로 조회
        if(Config.getInstance(getContext()).isSKT()){
            return offerTask(new TmoneySeioRightExecuter(getContext(), onTmoneyInfoListener));
        }        
        return info(onTmoneyInfoListener);
    }

    /**
     * Queues a recent query with the listener set through its setter and no partner values.
     */
    public boolean recent(OnTmoneyRecentListener onTmoneyRecentListener) {
        TmoneyRecentExecuter tmoneyRecentExecuter = new TmoneyRecentExecuter(getContext());
        tmoneyRecentExecuter.setOnTmoneyRecentListener(onTmoneyRecentListener);
        return offerTask(tmoneyRecentExecuter);
    }

    /**
     * Same pattern as recent(), using the check executer and its listener.
     */
    public boolean check(OnTmoneyCheckListener onTmoneyCheckListener) {
        TmoneyCheckExecuter tmoneyCheckExecuter = new TmoneyCheckExecuter(getContext());
        tmoneyCheckExecuter.setOnTmoneyCheckListener(onTmoneyCheckListener);
        return offerTask(tmoneyCheckExecuter);
    }

    /**
     * All refund fields, isBalance and the listener go to the executer unchanged, and the partner
     * code and key are attached before it is queued.
     */
    public boolean refund(final String ryAmt, final String svcUtam, final String bnkCd, final String acntCusName,
                          final String acntNo, final String ryDvsCd, final boolean isBalance, OnTmoneyRefundListener listener) {
        TmoneyRefundExecuter tmoneyRefundExecuter = new TmoneyRefundExecuter(getContext(), ryAmt, svcUtam, bnkCd, acntCusName, acntNo, ryDvsCd, isBalance, listener);
        tmoneyRefundExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(tmoneyRefundExecuter);
    }

    /**
     * The card number and listener go to the ack executer, and the partner pair is attached before
     * queuing.
     */
    public boolean ack(final String cardNumber, OnTmoneyListener onTmoneyListener) {
        TmoneyAckExecuter tmoneyAckExecuter = new TmoneyAckExecuter(getContext(), onTmoneyListener, cardNumber);
        tmoneyAckExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(tmoneyAckExecuter);
    }

    /**
     * Differs from the next load overload only by lacking paymentType and pymInf; both keep the
     * parameter order svcUtam, then listener, then useMileage, and both attach the partner pair.
     */
    public boolean load(final String pymMnsTypCd, final int chgAmt, final String mrkgUserId, final String mrkgUserPw,
                        final String autMnlDvsCd, final String crcmCd, final String crdtChecDvsCd,
                        final String utamMnsCd, final int svcUtam, OnTmoneyLoadListener onTmoneyLoadListener, int useMileage) {
        TmoneyLoadExecuter tmoneyLoadExecuter = new TmoneyLoadExecuter(getContext(), pymMnsTypCd, chgAmt, mrkgUserId, mrkgUserPw,
                autMnlDvsCd, crcmCd, crdtChecDvsCd,
                utamMnsCd, svcUtam, onTmoneyLoadListener, useMileage);
        tmoneyLoadExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(tmoneyLoadExecuter);
    }

    /**
     * Queues a chip-selection request; the listener is given in the constructor and no partner
     * values are attached.
     */
    public boolean selChip(OnTmoneySelChipListener onTmoneySelChipListener){
        return offerTask(new TmoneySelChipExecuter(getContext(), onTmoneySelChipListener));
    }

    /**
     * Uses the same executer class as load(), through a shorter constructor that takes only the
     * payment type, amount, pymInf and listener; partner values are attached.
     */
    public boolean receiveGift(String pymMnsTypCd, final int chgAmt, final String pymInf, OnTmoneyLoadListener onTmoneyLoadListener){

        TmoneyLoadExecuter tmoneyLoadExecuter = new TmoneyLoadExecuter(getContext(), pymMnsTypCd, chgAmt, pymInf, onTmoneyLoadListener);
        tmoneyLoadExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(tmoneyLoadExecuter);
    }

    /**
     * Widest new-style load: adds paymentType and pymInf to the fields of the first overload and
     * attaches the partner pair.
     */
    public boolean load(final String pymMnsTypCd, final String paymentType, final int chgAmt, final String mrkgUserId,
                        final String mrkgUserPw,
                        final String autMnlDvsCd, final String crcmCd, final String crdtChecDvsCd,
                        final String utamMnsCd, final int svcUtam, final String pymInf, OnTmoneyLoadListener onTmoneyLoadListener, final int useMileage) {
        TmoneyLoadExecuter tmoneyLoadExecuter = new TmoneyLoadExecuter(getContext(), pymMnsTypCd, paymentType, chgAmt, mrkgUserId, mrkgUserPw,
                autMnlDvsCd, crcmCd, crdtChecDvsCd,
                utamMnsCd, svcUtam, pymInf, onTmoneyLoadListener, useMileage);
        tmoneyLoadExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(tmoneyLoadExecuter);
    }
    
    /**
     * Targets the given ip, port and timeout through OldTmoneyLoadExecuter. Unlike the other load
     * overloads, it attaches no partner values and sets the listener after construction.
     */
    public boolean load(String ip, int port, int timeout, String platform, String gubun, String way, String payMethod,
                        String cardCmplCd, String payMethodVal, int reqAmt, int fee, String loadType,
                        String pointType, OnTmoneyLoadListener onTmoneyLoadListener) {
        OldTmoneyLoadExecuter oldTmoneyLoadExecuter = new OldTmoneyLoadExecuter(getContext(), ip, port, timeout, platform, gubun, 
                way, payMethod, cardCmplCd, payMethodVal, reqAmt, fee, loadType, pointType);
        oldTmoneyLoadExecuter.setOnTmoneyLoadListener(onTmoneyLoadListener);
        return offerTask(oldTmoneyLoadExecuter);
    }

    public boolean refund(String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo,
                          String accName, String bankCode, String bankName, String accNum, int reqAmt, int fee,
                          OnTmoneyRefundListener onTmoneyRefundListener) {
        return true;
    }

    /**
     * Endpoint, app and platform codes and the order fields go unchanged to the shopping-payment
     * executer; the listener is set through its setter and no partner values are attached.
     */
    public boolean shoppingPayment(String ip, int port, int timeout, String telecomFromAppCode, String platform,
                                   String cpId, String cpNm, int amt, String prodCd, String prodNm,
                                   String orderId, String reqDh, OnShoppingPaymentListener listener) {
        TmoneyShoppingPaymentExecuter shoppingPaymentExecuter = new TmoneyShoppingPaymentExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform,
                cpId, cpNm, amt, prodCd, prodNm, orderId, reqDh);
        shoppingPaymentExecuter.setOnTmoneyOnlinePurchaseListener(listener);
        return offerTask(shoppingPaymentExecuter);
    }

    /**
     * Legacy postpaid load addressed by ip, port and timeout; amounts are ints here, and
     * loadMaxAmt is passed through as given. No partner values are attached.
     */
    public boolean postpaidLoad(String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo,
                                String gubun, String way, String payMethod, String cardCmplCd, String payMethodVal,
                                int reqAmt, int fee, String loadType, String pointType, int loadMaxAmt,
                                OnTmoneyLoadListener onTmoneyLoadListener) {
        OldTmoneyPostpaidLoadExecuter oldTmoneyPostpaidLoadExecuter = new OldTmoneyPostpaidLoadExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform, userNo,
                gubun, way, payMethod, cardCmplCd, payMethodVal, reqAmt, fee, loadType, pointType, loadMaxAmt);
        oldTmoneyPostpaidLoadExecuter.setOnTmoneyLoadListener(onTmoneyLoadListener);
        return offerTask(oldTmoneyPostpaidLoadExecuter);

    }

    /**
     * New-style postpaid load: eApi is passed to the executer, amounts and the limit arrive as
     * strings rather than the ints of the legacy overload, and the partner pair is attached.
     */
    public boolean postpaidLoad(final APIConstants.EAPI_CONST eApi, final String chgAmt, final String autMnlDvsCd, final String loadMaxAmt,final String dpyCncnMxchYn, OnTmoneyLoadListener listener) {
        TmoneyPostpaidLoadExecuter postpaidLoadExecuter = new TmoneyPostpaidLoadExecuter(getContext(),eApi, chgAmt, autMnlDvsCd, loadMaxAmt,dpyCncnMxchYn, listener);
        postpaidLoadExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(postpaidLoadExecuter);

    }

    /**
     * Takes only the amount and autMnlDvsCd, passes them with the listener to the init-check
     * executer and attaches the partner pair before queuing.
     */
    public boolean postpaidLoadInitCheck(final String chgAmt, final String autMnlDvsCd, OnTmoneyLoadListener listener) {
        TmoneyPostpaidLoadInitCheckExecuter postpaidLoadInitCheckExecuter = new TmoneyPostpaidLoadInitCheckExecuter(getContext(), chgAmt, autMnlDvsCd, listener);
        postpaidLoadInitCheckExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(postpaidLoadInitCheckExecuter);
    }

    /**
     * Legacy postpaid refund addressed by ip, port and timeout, with refundType and partnerType
     * passed through; no partner code or key is attached.
     */
    public boolean postpaidRefund(String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo,
                                  String refundType, String partnerType, OnTmoneyRefundListener onTmoneyRefundListener) {
        OldTmoneyPostpaidRefundExecuter oldTmoneyPostpaidRefundExecuter = new OldTmoneyPostpaidRefundExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform, userNo, refundType, partnerType);
        oldTmoneyPostpaidRefundExecuter.setOnTmoneyRefundListener(onTmoneyRefundListener);
        return offerTask(oldTmoneyPostpaidRefundExecuter);

    }

    /**
     * New-style postpaid refund: only refundType and lmtModReqYn are sent, together with the
     * partner pair taken from the fields.
     */
    public boolean postpaidRefund(String refundType, String lmtModReqYn, OnTmoneyRefundListener onTmoneyRefundListener) {
        TmoneyPostpaidRefundExecuter postpaidRefundExecuter = new TmoneyPostpaidRefundExecuter(getContext(), refundType, lmtModReqYn, onTmoneyRefundListener);
        postpaidRefundExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(postpaidRefundExecuter);
    }

    /**
     * Second gift-receive variant carrying mrkgUserId, giftTrdNo and svcUtam. It uses another
     * TmoneyLoadExecuter constructor, with an empty string as its last string argument, and
     * attaches the partner pair.
     */
    public boolean receiveGift(String pymMnsTypCd, final int chgAmt, final String mrkgUserId, final String giftTrdNo,
                               final int svcUtam, OnTmoneyLoadListener onTmoneyLoadListener) {
        TmoneyLoadExecuter tmoneyLoadExecuter = new TmoneyLoadExecuter(getContext(), pymMnsTypCd, chgAmt, mrkgUserId, giftTrdNo, svcUtam, "", onTmoneyLoadListener);
        tmoneyLoadExecuter.setPartnerParam(mPartnerCd, mPartnerKey);

        return offerTask(tmoneyLoadExecuter);
    }

    /**
     * All gift fields, including limitAmt as a string, go to the executer unchanged; the listener
     * is set afterwards and no partner values are attached.
     */
    public boolean giftNormal(String senderId, String reciverId, int reqAmt, int fee, String objMdn,
                              String message, String tSign1, String gubun, String limitAmt,
                              OnTmoneyGiftSendListener onTmoneyGiftSendListener) {

        TmoneyGiftNormalExecuter gift = new TmoneyGiftNormalExecuter(getContext(), senderId, reciverId, reqAmt, fee, objMdn,
                message, tSign1, gubun, limitAmt);
        gift.setOnTmoneyGiftSendListener(onTmoneyGiftSendListener);

        return offerTask(gift);
    }
    
    /**
     * pymBrdt and the listener go to the registration executer, and the partner pair is attached
     * before queuing.
     */
    public boolean discountCardRegist(final String pymBrdt , OnTmoneyDiscountCardRegistListener onTmoneyDiscountCardRegiListener){
        TmoneyDiscountCardRegistExecuter discountCardRegiExecuter = new TmoneyDiscountCardRegistExecuter(getContext(), pymBrdt, onTmoneyDiscountCardRegiListener);
        discountCardRegiExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(discountCardRegiExecuter);
    }
    
    /**
     * Listener is given in the constructor; the partner pair is attached before queuing.
     */
    public boolean transList(OnTmoneyTransListListener onTmoneyTransListListener){
        TmoneyTransListExecuter transListExecuter = new TmoneyTransListExecuter(getContext(), onTmoneyTransListListener);
        transListExecuter.setPartnerParam(mPartnerCd, mPartnerKey);
        return offerTask(transListExecuter);
    }
    
    /**
     * Listener is set after construction; no partner values are attached.
     */
    public boolean recentRecord(OnTmoneyRecentRecordListener onTmoneyRecentRecordListener){
        TmoneyRecentRecordExecuter recentRecordExecuter = new TmoneyRecentRecordExecuter(getContext());
        recentRecordExecuter.setOnTmoneyRecentRecordListener(onTmoneyRecentRecordListener);
        return offerTask(recentRecordExecuter);
    }
    
    /**
     * Same Config.isSKT() branch as infoNew, but TmoneySeioRightExecuter is built here with the
     * record listener, so one executer class serves both queries through different listener types.
     */
    public boolean recentRecordNew(OnTmoneyRecentRecordListener onTmoneyRecentRecordListener){

        // SKT이면 SeioRight 로 조회
        if(Config.getInstance(getContext()).isSKT()){
            return offerTask(new TmoneySeioRightExecuter(getContext(), onTmoneyRecentRecordListener));
        }
               
        return recentRecord(onTmoneyRecentRecordListener);
    }
    
    /**
     * Builds the recent-purchase executer with its boolean constructor argument set to false, then
     * sets the purchase listener and queues it.
     */
    public boolean recentBalance(OnTmoneyRecentPurchaseListener onTmoneyRecentPurchaseListener){
        TmoneyRecentPurchaseExecuter recentPurchaseExecuter = new TmoneyRecentPurchaseExecuter(getContext(), false);
        recentPurchaseExecuter.setOnTmoneyRecentPurchaseListener(onTmoneyRecentPurchaseListener);
        return offerTask(recentPurchaseExecuter);
    }

    /**
     * Endpoint, codes, amount, trNo and sid go unchanged to the online-purchase executer; no
     * partner values are attached.
     */
    public boolean onlinePurchase(String ip, int port, int timeout, String telecomFromAppCode, String platform, int purchaseAmt, String trNo, String sid,
                                  OnTmoneyOnlinePurchaseListener onTmoneyOnlinePurchaseListener) {
        TmoneyOnlinePurchaseExecuter onlinePurchaseExecuter = new TmoneyOnlinePurchaseExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform, purchaseAmt, trNo, sid);
        onlinePurchaseExecuter.setOnTmoneyOnlinePurchaseListener(onTmoneyOnlinePurchaseListener);
        return offerTask(onlinePurchaseExecuter);
    }


    /**
     * Passes an empty string in the account position of the executer constructor; otherwise it
     * matches the next overload argument for argument.
     */
    public boolean paymentLoad(String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo,
                               String gubun, String way, String payMethod, String cardCmplCd, String payMethodVal,
                               int reqAmt, int fee, String loadType, String encKey, String inAppPayMethodVal,
                               OnTmoneyLoadListener onTmoneyLoadListener) {
        TmoneyPaymentLoadExecuter tmoneyPaymentLoadExecuter = new TmoneyPaymentLoadExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform, userNo,
                gubun, way, payMethod, cardCmplCd, payMethodVal, reqAmt, fee, loadType, encKey, "", inAppPayMethodVal);
        tmoneyPaymentLoadExecuter.setOnTmoneyLoadListener(onTmoneyLoadListener);
        return offerTask(tmoneyPaymentLoadExecuter);
    }


    /**
     * Same as the previous overload except that the caller's account value is passed in place of
     * the empty string.
     */
    public boolean paymentLoad(String ip, int port, int timeout, String telecomFromAppCode, String platform, String userNo,
                               String gubun, String way, String payMethod, String cardCmplCd, String payMethodVal,
                               int reqAmt, int fee, String loadType, String encKey, String account
            , String inAppPayMethodVal, OnTmoneyLoadListener onTmoneyLoadListener) {
        TmoneyPaymentLoadExecuter tmoneyPaymentLoadExecuter = new TmoneyPaymentLoadExecuter(getContext(), ip, port, timeout, telecomFromAppCode, platform, userNo,
                gubun, way, payMethod, cardCmplCd, payMethodVal, reqAmt, fee, loadType, encKey, account, inAppPayMethodVal);
        tmoneyPaymentLoadExecuter.setOnTmoneyLoadListener(onTmoneyLoadListener);
        return offerTask(tmoneyPaymentLoadExecuter);
    }


}
