/*
 * Runs the NFC card screens: it reads a tapped card's balance, purse records and transaction
 * history, checks whether the card can be topped up, performs a load that alternates server calls
 * with card commands, and resends unconfirmed purse records. onCreate reads the "REQ_TYPE" extra
 * through updateUI and subscribes exactly one RxJava pipeline to mNFCTag. onNewIntent pushes each
 * NFC tag intent into that subject until mIsComplete reaches COMPLETE. The pipelines share the
 * card number, balance and select result fields, and showProgress/dismissProgress around each
 * step. mHandler repeats a "tap your card" reminder while the flow is unfinished, and it swaps in
 * the history fragment once the TRDR0003 history request answers.
 */
package com.fenlera.svc.tmoneycard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsavan.tmoney.service.dto.ResultPurseDTO;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.request.TMCR0009RequestDTO;
import com.fenlera.kscc.sslio.dto.request.TMCR0010RequestDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0003ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.PRCG0005Instance;
import com.fenlera.kscc.sslio.instance.TMCR0009Instance;
import com.fenlera.kscc.sslio.instance.TMCR0010Instance;
import com.fenlera.kscc.sslio.instance.TMCR0012Instance;
import com.fenlera.kscc.sslio.instance.TRDR0003Instance;
import com.fenlera.kscc.sslio.instance.UCAD0001Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.HttpObserve;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardHistoryFragment;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardNFCFragment;
import com.fenlera.utils.NFCHelper;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screen's mode is fixed at creation by the "REQ_TYPE" extra and is never re-read. Results go
 * back to the caller through finishResult, or the screen goes straight on to another activity.
 */
public class TmoneyCardMainActivity extends TmoneyActivity {

    private final String TAG = TmoneyCardMainActivity.class.getSimpleName();

    /**
     * Values of the "REQ_TYPE" extra. In onCreate, LOAD runs subscribe_Load, CHARGE_HOME charges
     * the cached card without tagging, and UNCONFIRM runs subscribe_unconfirm. Every other value,
     * including none, runs subscribe.
     */
    public static final String REQ_TYPE_CHARGE = "CHARGE";
    public static final String REQ_TYPE_USE = "USE";
    public static final String REQ_TYPE_SELECT = "SELECT";
    public static final String REQ_TYPE_REG = "REG";
    public static final String REQ_TYPE_LOAD = "LOAD";
    public static final String REQ_TYPE_CHARGE_HOME = "CHARGE_HOME";
    public static final String REQ_TYPE_UNCONFIRM = "UNCONFIRM";

    /**
     * Held in a field so its own button handlers can dismiss it through TEtc and store the
     * returned reference back.
     */
    private LoadCompleteDialog mLoadCompleteDialog;
    /**
     * What codes for mHandler. mTrdr0003Listener sends TMONEY_CARD_INFO after a history response
     * and TMONEY_CARD_INFO_ERROR after a failure.
     */
    private final int TMONEY_CARD_INFO = 0x1000;
    private final int TMONEY_CARD_INFO_ERROR = 0x2000;
    /**
     * The reminder message re-posts itself from mHandler. Callers remove it before posting again
     * so that only one delayed copy is pending.
     */
    private final int TMONEY_CARD_NFC_ERR_RETRY = 2;
    /**
     * Handled by mHandler, which shows the not-supported text and then starts the reminder loop.
     */
    private final int TMONEY_CARD_NFC_NOT_SUPPORT = 0x0010;

    private TextView mTvTitle = null;
    private Fragment mCurrentFragment = null;
    /**
     * Filled from the card read in subscribe and subscribe_unconfirm, and from the load bundle in
     * subscribe_Load. The USE and CHARGE_HOME paths take it from TmoneyCardData. finishResult
     * returns it, so it can be null if no card was read.
     */
    private String mTmoneyCardNo;
    /**
     * Sent as remainUtam to TMCR0012. postUI_Charge uses it for the 500000 limit check, and
     * getTmoneyCardBalance formats it.
     */
    private int mTmoneyCardBalance;
    /**
     * The card's select response from NFCHelper.info(). requestUCAD forwards it to UCAD0001.
     */
    private String mTmoneyCardSelectRst;
    private String mTmoneyCardUsercode;
    /**
     * Rebuilt by buildRecentList on each read and exposed through getRecentList.
     */
    private ArrayList<ResultPurseDTO> mRecentList = null;
    /**
     * Rows of the last successful TRDR0003 response. The field is left untouched when the request
     * fails.
     */
    private ArrayList<ResultTRDR0003RowDTO> mResultCARowDTO = null;
    /**
     * Hex text of each raw transaction record, sent to TRDR0003 together with the card number.
     */
    private String[] mStrTransData = null;
    /**
     * Set from NFCHelper.checkAck in subscribe. When false, requestUCAD skips the server and
     * NFCHelper.purseListByte is asked with false.
     */
    private boolean isAck = true;
    /**
     * True only for REG. In that mode postUI returns RESULT_OK to the caller instead of loading
     * history.
     */
    private boolean mIsRegTmoneycard = false;

    /**
     * mReqType selects the pipeline and titles. mReqTypeOri is only passed on, to LoadObserve and
     * through getReqTypeOri.
     */
    private String mReqType = null;
    private String mReqTypeOri = null;
    /**
     * INIT at creation. requestInitLoad sets ING when its request starts, and showDialog and the
     * complete dialogs set COMPLETE. subscribe_Load accepts a tag only in INIT, which allows one
     * load per screen. At COMPLETE, onNewIntent ignores tags and the reminder stops re-posting.
     */
    private PROGRESS_STATE mIsComplete = PROGRESS_STATE.INIT;

    /**
     * Intent extras copied in updateUI and forwarded by postUI_Charge to LoadObserve.
     */
    private String mStrLoadFrom;
    private String mStrLoadMethod;
    private String mStrFee;
    private String mStrEasyLoadType;

    /**
     * onNewIntent is the only producer shown. Since it is a PublishSubject, tags that arrive while
     * no pipeline is subscribed are not replayed.
     */
    PublishSubject<Intent> mNFCTag = PublishSubject.create();
    PublishSubject<Boolean> mAck = PublishSubject.create();

    private enum PROGRESS_STATE {
        INIT,
        ING,
        COMPLETE
    }

    //진행 상황용 dialog
    private TmoneyProgressDialog mTmoneyProgress;

    /**
     * One slot shared by showDialog, showTMileageJoiner and the NFC-off prompt in onResume. Each
     * of them dismisses the previous dialog before replacing it.
     */
    private TmoneyDialog tmoneyDialog;
    /**
     * Reused by showNfcInfo so that repeated reminders replace the text instead of queuing new
     * toasts.
     */
    private Toast toast;

    /**
     * Replaces mRecentList with one DTO per raw purse record, keeping tag, used amount and
     * balance, and adding a label from getTagName. An empty input gives an empty list.
     */
    private void buildRecentList(ArrayList<TmoneyApduResPurse> purseList) {
        mRecentList = new ArrayList<>();
        for (TmoneyApduResPurse rawPurse : purseList) {
            ResultPurseDTO purse = new ResultPurseDTO();
            purse.setTag(rawPurse.getTag());
            purse.setAmt(rawPurse.getUseAmt());
            purse.setGubun(getTagName(rawPurse.getTag()));
            purse.setBlance(rawPurse.getBalance());
            mRecentList.add(purse);
        }
    }

    /**
     * Produces one hex string per record in mStrTransData. An empty list gives an empty array
     * rather than null. Each record needs at least 54 bytes, and at most 20 records fit in
     * contents, otherwise System.arraycopy throws.
     */
    private void buildTransList(ArrayList<byte[]> transList) {
        mStrTransData = new String[transList.size()];
        if (transList.size() > 0) {
            byte[] contents = new byte[20 * 54];
            Arrays.fill(contents, (byte) 0);
            int idx = 0;
            for (int ii = 0; ii < transList.size(); ii++) {
                byte[] transaction = transList.get(ii);
                System.arraycopy(transaction, 0, contents, idx, 54);
                idx += 54;
                // The hex text covers the whole record, not only the 54 bytes copied into
                // contents.
                mStrTransData[ii] = new String((ByteHelperKscc.bytesToHexString(transaction)));
            }
        }
    }

    /**
     * Maps the plate load-method value to a payment group code. "load_method_from_plate_easy" maps
     * to easy pay and "load_method_from_plate_tmileage" to mileage. Null or any other value maps
     * to credit card.
     */
    private String getPymMnsGrpCd(String value) {
        String strCd = BillingConstants.V_PAY_METHOD_GROUP_CREDITCARD;      //default creditcard
        if (TextUtils.equals(value, "load_method_from_plate_easy"))         //easy pay
            strCd = BillingConstants.V_PAY_METHOD_GROUP_EASYPAY;
        else if (TextUtils.equals(value, "load_method_from_plate_tmileage"))    //mileage
            strCd = BillingConstants.V_PAY_METHOD_GROUP_TMILEAGE;
        return strCd;
    }

    /**
     * Tags "01", "02" and "03" get their own labels, and anything else gets the default label. The
     * tag must not be null, because tag.equals would throw.
     */
    private String getTagName(String tag) {
        String tagName = "기타";
        if (tag.equals("01"))
            tagName = "지불";
        else if (tag.equals("02"))
            tagName = "충전";
        else if (tag.equals("03"))
            tagName = "환불";
        return tagName;
    }

    /**
     * Error path of subscribe_Load, called from its retry predicate. It handles only NFC and HTTP
     * errors. Any other Throwable just closes the progress dialog, and the retry keeps waiting for
     * a tag.
     */
    private void onError_Load(Throwable error) {
        dismissProgress();

        if (error instanceof NFCHelper.NFCError) {
            // Cleared first, so that the NFC branch below leaves at most one reminder pending.
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
            NFCHelper.NFCError nfcError = (NFCHelper.NFCError) error;
            if (nfcError.code == NFCHelper.NFCError.Result.ApduError) {
                // An APDU failure in the middle of a load is final for this screen. COMPLETE
                // blocks further tags, and the dialog button reopens this activity in UNCONFIRM
                // mode so the card's pending records can be resent.
                mIsComplete = PROGRESS_STATE.COMPLETE;
                TEtc.getInstance().TmoneyDialog(this, nfcError.getMessage(getResources()), v -> {
                    Toast.makeText(this, getString(R.string.toast_tmoneycard_main_nfc_move_reload), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
                    intent.putExtra("REQ_TYPE", REQ_TYPE_UNCONFIRM);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    finish();
                }, getString(R.string.btn_check), false);
            } else {
                // Other NFC failures, such as a tag read that breaks off, only restart the
                // reminder and show a toast, so the user can tap again.
                mHandler.sendEmptyMessageDelayed(TMONEY_CARD_NFC_ERR_RETRY, getResources().getInteger(R.integer.nfc_card_timer_duration));
                Toast.makeText(this, nfcError.getMessage(getResources()), Toast.LENGTH_SHORT).show();
            }
        } else if (error instanceof HttpObserve.HttpError) {
            // showDialog also sets COMPLETE, which ends tag handling for this screen.
            showDialog(error.getMessage());
        }
    }

    /**
     * Error path of subscribe and subscribe_unconfirm. It restarts the reminder before choosing a
     * message, so a failed tap keeps prompting, except for HTTP errors.
     */
    private void onError_Tagging(Throwable error) {
        mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
        mHandler.sendEmptyMessageDelayed(TMONEY_CARD_NFC_ERR_RETRY, getResources().getInteger(R.integer.nfc_card_timer_duration));
        if (error instanceof NFCHelper.NFCError) {
            Toast.makeText(this, ((NFCHelper.NFCError) error).getMessage(getResources()), Toast.LENGTH_SHORT).show();
        } else if (error instanceof HttpObserve.HttpError) {
            // HTTP errors cancel the reminder that was just scheduled and end the flow through
            // showDialog, which sets COMPLETE.
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
            showDialog(error.getMessage());
        } else {
            Toast.makeText(this, R.string.toast_main_home_card_msg4, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In REG mode it finishes with the card number. Otherwise it asks TRDR0003 for history using
     * mTmoneyCardNo and mStrTransData. The answer comes to mTrdr0003Listener, which hands over to
     * mHandler to switch fragments.
     */
    private void postUI() {
        LogHelper.i(TAG, "postUI");
        if (mIsRegTmoneycard) {
            finishResult(RESULT_OK);
        } else {
            showProgress();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String pCode = CodeConstants.EPARTNER_CODE.MTMONEY.getCode();
                    String pCodeKey = CodeConstants.EPARTNER_CODE.MTMONEY.getCodeKey();
                    new TRDR0003Instance(getApplicationContext(), pCode, pCodeKey, mTrdr0003Listener).execute(mTmoneyCardNo, mStrTransData);
                }
            };
            // On the main thread the request is started on a new thread, while a caller already
            // off the main thread runs it in place. The subscribe pipeline calls this on the main
            // thread after observeOn, and the USE path calls it from onCreate.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Ends a successful load. It sets COMPLETE so that later tags are ignored, then shows a dialog
     * whose two buttons both dismiss it, open MainActivity through TEtc and finish this screen.
     */
    private void postUI_LoadComplete() {
        LogHelper.i(TAG, "postUI_LoadComplete");
        mIsComplete = PROGRESS_STATE.COMPLETE;
        mLoadCompleteDialog = new LoadCompleteDialog(this, getString(R.string.load_msg_success), getString(R.string.tmoneycard_load_complte2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadCompleteDialog = (LoadCompleteDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCompleteDialog);
                TEtc.getInstance().StartActivity(TmoneyCardMainActivity.this, MainActivity.class, true, true);
                finish();
            }
        }, getString(R.string.btn_check), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadCompleteDialog = (LoadCompleteDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCompleteDialog);
                finish();
                TEtc.getInstance().StartActivity(TmoneyCardMainActivity.this, MainActivity.class, true, true);
            }
        });
        // Back and outside touches cannot close it, so the flow leaves only through the buttons.
        mLoadCompleteDialog.setCancelable(false);
        mLoadCompleteDialog.setCanceledOnTouchOutside(false);
        mLoadCompleteDialog.show();
    }

    /**
     * Wraps the TMCR0012 top-up eligibility check as a Single<Boolean> that never signals an
     * error. Failures become false, and the filter in subscribe then drops that tag without
     * triggering its retry.
     */
    private Single<Boolean> requestEnableCheckTopupPlate() {
        return Single.create(emitter -> {
            showProgress();
            // Stored before the request, so the card number is also kept for a later charge when
            // the check fails.
            TmoneyCardData.getInstance().setmPlateCardNumberForCharge(mTmoneyCardNo);
            String telecom = TmoneyData.getInstance(this).getCardNumber();
            String mbphNo = MemberData.getInstance(this).getMemberId();
            // Sent as plain decimal text, for example a balance of 12300 becomes "12300".
            String remainUtam = String.format("%d", mTmoneyCardBalance);
            String pymMnsGrpCd = getPymMnsGrpCd(getIntent().getStringExtra("load_method_from_plate_method_value"));
            new TMCR0012Instance(this).execute(telecom, mbphNo, mTmoneyCardNo, remainUtam, pymMnsGrpCd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::addDisposable)
                    .subscribe(tmcr0012ResponseDTO -> {
                        dismissProgress();
                        emitter.onSuccess(true);
                        LogHelper.i(TAG, "enableCheckTopupPlate::success");
                    }, throwable -> {
                        dismissProgress();
                        // Only HTTP errors show a dialog, which sets COMPLETE, and stop the
                        // reminder. Other errors simply yield false.
                        if (throwable instanceof HttpObserve.HttpError) {
                            LogHelper.e(TAG, throwable.toString());
                            showDialog(throwable.getMessage());
                            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
                        }
                        emitter.onSuccess(false);
                    });
        });
    }

    /**
     * Builds the TMCR0009 request when called, from the card bundle produced by NFCHelper.initLoad
     * and from this screen's intent extras. The request is sent only on subscription. On success
     * it adds LOAD_APDU and TRANS_NO to the same bundle, which NFCHelper.load and requestLoad need
     * next.
     */
    private Single<Bundle> requestInitLoad(Bundle bundle) {
        LogHelper.i(TAG, "TMCR0009 :: topupPlate");

        TMCR0009RequestDTO requestDTO = new TMCR0009RequestDTO();
        requestDTO.setPltCardNo(bundle.getString("CARD_NO"));
        requestDTO.setSlctRst(bundle.getString("APDU_SELECT_CHIP_PLT"));
        requestDTO.setiLoadRst(bundle.getString("APDU_INIT_LOAD_CHIP"));
        requestDTO.setTmcrNo(TmoneyData.getInstance(this).getCardNumber());
        requestDTO.setMbphNo(TmoneyData.getInstance(this).getTelNumber());
        requestDTO.setUnicId(DeviceInfoHelper.getSimSerialNumber(this));

        // Codes "05", "40" and "02" are sent as "01". The rewritten code is also the one tested by
        // the payment-info branches below.
        String pymMnsTypCd = getIntent().getStringExtra("PAY_METHOD");
        if (TextUtils.equals(pymMnsTypCd, "05") ||
                TextUtils.equals(pymMnsTypCd, "40") ||
                TextUtils.equals(pymMnsTypCd, "02"))
            pymMnsTypCd = "01";
        requestDTO.setPymMnsTypCd(pymMnsTypCd);

        String chgAmt;
        String svsUtam;
        String pymAmt;
        int chargeAmt = getIntent().getIntExtra("AMOUNT", 0);
        int mileageAmt = getIntent().getIntExtra("DISCOUNT_MILEAGE", 0);
        int feeAmt = getIntent().getIntExtra("FEE", 0);

        // Missing extras count as 0. For example, AMOUNT 10000, FEE 500 and DISCOUNT_MILEAGE 300
        // give chgAmt "10000", svcUtam "500" and pymAmt "10200".
        chgAmt = String.format("%d", chargeAmt);
        svsUtam = String.format("%d", feeAmt);
        pymAmt = String.format("%d", chargeAmt + feeAmt - mileageAmt);

        requestDTO.setChgAmt(chgAmt);
        requestDTO.setSvcUtam(svsUtam);
        requestDTO.setPymAmt(pymAmt);
        requestDTO.setUtamMnsCd("");

        //iAP결제정보
        if (TextUtils.equals(pymMnsTypCd, "A8") ||
                TextUtils.equals(pymMnsTypCd, "79"))
            requestDTO.setPymInf(getIntent().getStringExtra("INAPP_PAY_MEHTOD_VAL"));
            //B로 시작하는 결제수단은 결제키 사용
        else if (!TextUtils.isEmpty(pymMnsTypCd) && pymMnsTypCd.startsWith("B")) {
            // Payment codes beginning with "B" send the PYM_INF extra as the payment info. Codes
            // "A8" and "79", handled just above, send the in-app value instead.
            String pymInf = getIntent().getStringExtra("PYM_INF");
            requestDTO.setPymInf(pymInf);
        } else {
            // Every other code sends "company|type|flag", built from CARD_CMPL_CD,
            // CRDT_CHEC_DVS_CD and A or M. A missing extra appears as the text "null", because
            // String.format prints null that way.
            String mStrCardCompanyCode = getIntent().getStringExtra("CARD_CMPL_CD");
            String mStrSelectPayMethod = getIntent().getStringExtra("CRDT_CHEC_DVS_CD");
            boolean isLoadAuto = getIntent().getBooleanExtra("LOAD_AUTO", false);
            String autoFlag = isLoadAuto ? "A" : "M";
            //CARD_CMPL_CD|CRDT_CHEC_DVS_CD|AUTO_FLAG
            requestDTO.setPymInf(String.format("%s|%s|%s", mStrCardCompanyCode, mStrSelectPayMethod, autoFlag));
        }

        return Single.create(emitter -> {
            // ING is set as soon as the server call starts. subscribe_Load's INIT filter then
            // drops any further tag before it reaches this step.
            mIsComplete = PROGRESS_STATE.ING;
            new TMCR0009Instance(this)
                    .execute(requestDTO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::addDisposable)
                    .subscribe(tmcr0009ResponseDTO -> {
                        LogHelper.i(TAG, "topupPlate::success");
                        // The load command for the card and the charge transaction number both
                        // come from this response.
                        bundle.putString("LOAD_APDU", tmcr0009ResponseDTO.getResponse().getLoadApdu());
                        bundle.putString("TRANS_NO", tmcr0009ResponseDTO.getResponse().getChgTrdNo());
                        emitter.onSuccess(bundle);
                    }, throwable -> {
                        if (throwable instanceof HttpObserve.HttpError) {
                            LogHelper.e(TAG, throwable.toString());
                            emitter.onError(throwable);
                        }
                    });
        });
    }

    /**
     * Reports the card's load response to TMCR0010 together with the TRANS_NO from
     * requestInitLoad, then passes the same bundle on unchanged.
     */
    private Single<Bundle> requestLoad(Bundle bundle) {
        LogHelper.i(TAG, "TMCR0010 :: respondTopupResultPlate");

        TMCR0010RequestDTO requestDTO = new TMCR0010RequestDTO();
        requestDTO.setPltCardNo(bundle.getString("CARD_NO"));
        requestDTO.setLoadRst(bundle.getString("APDU_RES_LOAD_CHIP"));
        requestDTO.setChgTrdNo(bundle.getString("TRANS_NO"));
        requestDTO.setTmcrNo(TmoneyData.getInstance(this).getCardNumber());
        requestDTO.setMbphNo(TmoneyData.getInstance(this).getTelNumber());
        requestDTO.setUnicId(DeviceInfoHelper.getSimSerialNumber(this));

        return Single.create(emitter -> {
            new TMCR0010Instance(this)
                    .execute(requestDTO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::addDisposable)
                    .subscribe(tmcr0010ResponseDTO -> {
                        LogHelper.i(TAG, "respondTopupResultPlate::success");
                        emitter.onSuccess(bundle);
                    }, throwable -> {
                        if (throwable instanceof HttpObserve.HttpError) {
                            LogHelper.e(TAG, throwable.toString());
                            emitter.onError(throwable);
                        }
                    });
        });
    }

    /**
     * Before loading, registers the payment card when the extras carry a CARD_NO. A missing or
     * empty number passes the intent straight through. This screen must be started with extras,
     * because the method reads them without a null check.
     */
    private Single<Intent> requestRegCreditCard(Intent intent) {
        Bundle 정보들 = getIntent().getExtras();
        if (TextUtils.isEmpty(정보들.getString("CARD_NO"))) {
            return Single.create(emitter -> {
                emitter.onSuccess(intent);
            });
        }
        return Single.create(emitter -> {
            // Missing booleans and ints read as false and 0, so the request gets "N" and "0".
            String isLoadAuto = 정보들.getBoolean("LOAD_AUTO") ? "Y" : "N";
            int loadAutoBaseAmt = 정보들.getInt("LOAD_AUTO_BASE_AMOUNT");
            int loadAutoChgAmt = 정보들.getInt("LOAD_AUTO_AMOUNT");
            TmoneyData wTmoneyData = TmoneyData.getInstance(TmoneyCardMainActivity.this);
            // 티머니 카드사 등록
            new PRCG0005Instance(this, new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eApi, String rspCd, String rspMsg) {
                    //카드등록시 실패하면 자동충전 여부 N으로 변경
                    wTmoneyData.setAutoLoadEnable(false);
                    // Registration failures become HttpError so that onError_Load shows them in a
                    // dialog.
                    emitter.onError(new HttpObserve.HttpError(rspCd, rspMsg));
                }

                @Override
                public void onConnectionSuccess(String strApi, ResponseDTO resposneDTO) {
                    // 회원정보 재 조회
                    new MBR0003Instance(TmoneyCardMainActivity.this, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST eApi, String rspCd, String rspMsg) {
                            emitter.onError(new HttpObserve.HttpError(rspCd, rspMsg));
                        }

                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO resposneDTO) {
                            // The member data is refreshed before the Single succeeds, so the load
                            // uses the updated settings.
                            wTmoneyData.setTmoneyData((MBR0003ResponseDTO) resposneDTO);
                            emitter.onSuccess(intent);
                        }
                    }).execute();
                }
            }).execute(정보들.getString("T_MVNO"),
                    정보들.getString("CRDT_CHEC_DVS_CD"),
                    정보들.getString("CARD_CMPL_CD"),
                    정보들.getString("CARD_NO"),
                    정보들.getString("T_PAY_EXDT"),
                    정보들.getString("T_PAY_PWD"),
                    정보들.getString("T_BIRTHDAY"),
                    정보들.getString("T_GENDER"),
                    정보들.getString("T_FOREIGNER"),
                    정보들.getString("CVC_NO"), isLoadAuto, Integer.toString(loadAutoBaseAmt), Integer.toString(loadAutoChgAmt), "", CodeConstants.ENC_TGT_DVS_CD.APPSUIT.getCode());
        });
    }

    /**
     * Sends the card's purse records to UCAD0001 when isAck is true. When it is false, it emits
     * the completion text without any server call. Either way the same completion string is
     * emitted.
     */
    private Single<String> requestUCAD(ArrayList<byte[]> purseList, boolean isAck) {
        if (!isAck) {
            return Single.create(emitter -> {
                emitter.onSuccess(getString(R.string.tmoneycard_load_complte));
            });
        }
        String[] purseArray = new String[purseList.size()];
        for (int ii = 0; ii < purseList.size(); ii++) {
            purseArray[ii] = new String((ByteHelperKscc.bytesToHexString(purseList.get(ii))));
        }
        // Both values are read from NFCHelper when this method is called, which happens right
        // after the purse list has been read, and not when the Single is subscribed.
        String cancel = NFCHelper.getInitPurchaseRst();
        String purseRstState = NFCHelper.getPurseRstState();
        return Single.create(emitter -> {
            new UCAD0001Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eApi, String rspCd, String rspMsg) {
                    emitter.onError(new HttpObserve.HttpError(rspCd, rspMsg));
                }

                @Override
                public void onConnectionSuccess(String strApi, ResponseDTO resposneDTO) {
                    emitter.onSuccess(getString(R.string.tmoneycard_load_complte));
                }
            }).execute(mTmoneyCardNo, mTmoneyCardSelectRst, purseArray, purseRstState, cancel);
        });
    }

    /**
     * Shown only while the NFC tag fragment is current. After the history fragment replaces it,
     * reminder ticks stay silent.
     */
    private void showNfcInfo(String message) {
        if (!(mCurrentFragment instanceof TmoneyCardNFCFragment)) return;
        if (toast == null) toast = TEtc.getInstance().ToastShow(getApplicationContext(), message);
        toast.setText(message);
        toast.show();
    }

    /**
     * Pipeline for every mode except LOAD, CHARGE_HOME and UNCONFIRM. Each tag is read for its
     * number, balance and select result, checked with TMCR0012, checked for ACK, and its purse
     * records are reported through requestUCAD. Then the mode decides whether to stop or continue
     * to the history reads.
     */
    private void subscribe() {
        mNFCTag.doOnNext(intent -> LogHelper.i(TAG, "platecard :: NFCTag"))
                .filter(NFCHelper::isPossible)
                .doOnNext(intent -> showProgress())
                .flatMapSingle(intent -> NFCHelper.info())
                .doOnNext(info -> mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY))
                .doOnNext(info -> mTmoneyCardNo = info.cardNo)
                .doOnNext(info -> mTmoneyCardBalance = info.balance)
                .doOnNext(info -> mTmoneyCardSelectRst = info.selRst)
                .flatMapSingle(info -> requestEnableCheckTopupPlate())
                .filter(aBoolean -> aBoolean)
                .doOnNext(aBoolean -> showProgress())
                .flatMapSingle(aBoolean -> NFCHelper.checkAck(getApplicationContext(), mTmoneyCardNo))
                .doOnNext(aBoolean -> isAck = aBoolean)
                .flatMapSingle(aBoolean -> NFCHelper.purseListByte(getApplicationContext(), isAck))
                .flatMapSingle(purseList -> requestUCAD(purseList, isAck))
                .filter(s -> {
                    // CHARGE and REG stop here. CHARGE goes on to postUI_Charge and REG finishes
                    // through postUI, and the item is dropped. Any other mode, such as USE,
                    // continues on to read purse and transaction lists, then postUI loads history.
                    boolean result = !(TextUtils.equals(mReqType, REQ_TYPE_REG) || TextUtils.equals(mReqType, REQ_TYPE_CHARGE));
                    if (!result) dismissProgress();
                    if (TextUtils.equals(mReqType, REQ_TYPE_CHARGE)) postUI_Charge();
                    else if (TextUtils.equals(mReqType, REQ_TYPE_REG)) postUI();
                    return result;
                })
                .flatMapSingle(s -> NFCHelper.purseList())
                .doOnNext(recentList -> buildRecentList(recentList))
                .flatMapSingle(resTransDTOS -> NFCHelper.transList())
                .doOnNext(transList -> buildTransList(transList))
                .observeOn(AndroidSchedulers.mainThread())
                .retry((integer, throwable) -> {
                    // Returning true resubscribes the whole chain to mNFCTag after every error, so
                    // the screen keeps waiting for the next tag instead of ending.
                    dismissProgress();
                    onError_Tagging(throwable);
                    return true;
                })
                .doOnSubscribe(this::addDisposable)
                .subscribe(s -> {
                    // Reached after the purse and transaction lists are built, so postUI sends
                    // fresh data to TRDR0003.
                    dismissProgress();
                    postUI();
                }, throwable -> {
                    dismissProgress();
                    onError_Tagging(throwable);
                });
    }

    /**
     * Load pipeline. Each accepted tag registers the payment card if needed, starts the load on
     * the card, obtains the load command from TMCR0009, writes it to the card, and confirms the
     * result with TMCR0010.
     */
    private void subscribe_Load() {
        // Read once at subscription, as stored by an earlier screen through
        // setmPlateCardNumberForCharge. Later changes to TmoneyCardData do not reach this
        // pipeline.
        String cardNo = TmoneyCardData.getInstance().getmPlateCardNumberForCharge();
        mNFCTag.doOnNext(intent -> LogHelper.i(TAG, "platecard :: NFCTag & Load"))
                .filter(NFCHelper::isPossible)
                .doOnNext(intent -> showProgress(getString(R.string.tmoneycard_charge_ing)))
                .doOnNext(intent -> mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY))
                .flatMapSingle(intent -> requestRegCreditCard(intent))
                .flatMapSingle(intent -> NFCHelper.initLoad(cardNo, getIntent().getIntExtra("AMOUNT", 0)))
                .doOnNext(bundle -> mTmoneyCardNo = bundle.getString("CARD_NO"))
                .filter(s -> {
                    // Only a tag that arrives while the state is still INIT goes on. Once
                    // requestInitLoad has set ING, or a dialog has set COMPLETE, a repeat tag
                    // stops here.
                    boolean result = mIsComplete == PROGRESS_STATE.INIT;
                    if (!result) dismissProgress();
                    return result;
                })
                .flatMapSingle(bundle -> requestInitLoad(bundle))
                .flatMapSingle(bundle -> NFCHelper.load(bundle))
                .flatMapSingle(bundle -> requestLoad(bundle))
                .retry((integer, throwable) -> {
                    // Every error is handled by onError_Load, and the chain waits for another tag.
                    // An APDU error or HTTP error sets COMPLETE, which stops later tags anyway.
                    dismissProgress();
                    onError_Load(throwable);
                    return true;
                })
                .doOnSubscribe(this::addDisposable)
                .subscribe(s -> {
                    dismissProgress();
                    // The dialog sets COMPLETE, so onNewIntent stops feeding tags and this success
                    // handler is not reached again.
                    postUI_LoadComplete();
                    TmoneyCardData.getInstance().setClearOption(true);
                    TmoneyCardData.getInstance().clear();
                }, throwable -> {
                    dismissProgress();
                    onError_Load(throwable);
                });
    }

    /**
     * Recovery pipeline for UNCONFIRM. It reads the card and always sends its purse records to
     * UCAD0001, skipping both the TMCR0012 and ACK checks, then shows the server's completion
     * text.
     */
    private void subscribe_unconfirm() {
        mNFCTag.doOnNext(intent -> LogHelper.i(TAG, "platecard :: NFCTag"))
                .filter(NFCHelper::isPossible)
                .doOnNext(intent -> showProgress())
                .flatMapSingle(intent -> NFCHelper.info())
                .doOnNext(info -> mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY))
                .doOnNext(info -> mTmoneyCardNo = info.cardNo)
                .doOnNext(info -> mTmoneyCardBalance = info.balance)
                .doOnNext(info -> mTmoneyCardSelectRst = info.selRst)
                .flatMapSingle(info -> NFCHelper.purseListByte(getApplicationContext(), true))
                .flatMapSingle(purseList -> requestUCAD(purseList, true))
                .observeOn(AndroidSchedulers.mainThread())
                .retry((integer, throwable) -> {
                    dismissProgress();
                    onError_Tagging(throwable);
                    return true;
                })
                .doOnSubscribe(this::addDisposable)
                .subscribe(s -> {
                    dismissProgress();
                    // showDialog sets COMPLETE. Its button goes through onBackPressed, which for
                    // UNCONFIRM returns to LoadMethodChoiceActivity.
                    showDialog(s);
                }, throwable -> {
                    onError_Tagging(throwable);
                });
    }

    /**
     * The new fragment receives a copy of this screen's extras as its arguments. The field is
     * updated before the commit so that showNfcInfo and onBackPressed see the new fragment at
     * once. commitAllowingStateLoss avoids the IllegalStateException a normal commit throws after
     * state is saved.
     */
    private void switchContent(Fragment fragment) {
        mCurrentFragment = fragment;
        fragment.setArguments(getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_tmoneycard, fragment, "tmoneycard");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both outcomes end on the history fragment through mHandler, which runs the fragment switch
     * on its own thread even when postUI ran the request on a worker thread. Only success replaces
     * mResultCARowDTO.
     */
    APIInstance.OnConnectionListener mTrdr0003Listener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eApi, String rspCd, String rspMsg) {
            dismissProgress();
            mHandler.sendEmptyMessage(TMONEY_CARD_INFO_ERROR);
        }

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO resposneDTO) {
            dismissProgress();
            TRDR0003ResponseDTO response = (TRDR0003ResponseDTO) resposneDTO;
            mResultCARowDTO = response.getResponse().getRspDta();
            mHandler.sendEmptyMessage(TMONEY_CARD_INFO);
        }
    };

    /**
     * Clearing the reference means the next showProgress builds a new dialog with its own message.
     */
    public void dismissProgress() {
        if (mTmoneyProgress != null) {
            if (mTmoneyProgress.isShowing()) {
                mTmoneyProgress.dismiss();
            }

            mTmoneyProgress = null;
        }
    }

    /**
     * Also removes a pending reminder so it cannot fire after the screen is gone.
     */
    @Override
    public void finish() {
        super.finish();
        dismissProgress();
        if (mHandler != null) mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
    }

    /**
     * The result intent carries the card number, which is null if no card has been read yet.
     */
    public void finishResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("TMONEY_CARD_NUMBER", mTmoneyCardNo);
        setResult(resultCode, intent);
        finish();
    }

    public ArrayList<ResultPurseDTO> getRecentList() {
        return mRecentList;
    }

    public String getReqTypeOri() {
        return mReqTypeOri;
    }

    /**
     * Groups thousands, for example 1234567 becomes "1,234,567" in a locale that uses commas.
     */
    public String getTmoneyCardBalance() {
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(mTmoneyCardBalance);
    }

    public String getTmoneyCardNo() {
        return mTmoneyCardNo;
    }

    public String getTmoneyCardUsercode() {
        return mTmoneyCardUsercode;
    }

    public ArrayList<ResultTRDR0003RowDTO> getTransList() {
        return mResultCARowDTO;
    }

    /**
     * Setting COMPLETE here ends tag handling and stops the reminder loop, for every caller. The
     * confirm button runs onBackPressed, so the result and navigation rules there follow the
     * dialog.
     */
    public void showDialog(String message) {
        mIsComplete = PROGRESS_STATE.COMPLETE;
        if (tmoneyDialog != null) {
            if (tmoneyDialog.isShowing()) {
                tmoneyDialog.dismiss();
            }
            tmoneyDialog = null;
        }

        tmoneyDialog = new TmoneyDialog(this, message, v -> {
            tmoneyDialog.dismiss();
            onBackPressed();
        }, getString(R.string.btn_check));
        tmoneyDialog.setCanceledOnTouchOutside(false);
        tmoneyDialog.show();
    }

    public void showProgress() {
        showProgress(null);
    }

    /**
     * The message only applies when a new dialog is created, because an existing instance keeps
     * its text. If the dialog is already showing, this call leaves it on screen as it is.
     */
    public void showProgress(String message) {
        // A null or empty message falls back to the loading text.
        if (TextUtils.isEmpty(message)) message = getString(R.string.indicator_loading);
        if (mTmoneyProgress == null)
            mTmoneyProgress = new TmoneyProgressDialog(this, message);

        if (mTmoneyProgress.isShowing()) {
            return;
        }

        mTmoneyProgress.setCancelable(false);
        mTmoneyProgress.show();
    }

    /**
     * Any open dialog is dismissed first. Of the two buttons, one closes the dialog and finishes
     * only when isFinish is true. The other opens WebMemberActivity with the join request and
     * always finishes this screen.
     */
    public void showTMileageJoiner(String message, final boolean isFinish) {
        if (tmoneyDialog != null) {
            if (tmoneyDialog.isShowing()) {
                tmoneyDialog.dismiss();
            }
        }

        tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tmoneyDialog != null) {
                    if (tmoneyDialog.isShowing()) {
                        tmoneyDialog.dismiss();
                    }
                }
                tmoneyDialog = null;
                if (isFinish) finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tmoneyDialog != null) {
                    if (tmoneyDialog.isShowing()) {
                        tmoneyDialog.dismiss();
                    }
                }
                tmoneyDialog = null;

                // 가입 화면으로 이동하기
                Intent intent = new Intent(getApplicationContext(), WebMemberActivity.class);
                intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_JOIN);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                finish();
            }
        }, getString(R.string.btn_cancel), getString(R.string.web_member_join), false);
    }

    /**
     * Same dialog with the default joiner message.
     */
    public void showTMileageJoiner(final boolean isFinish) {
        showTMileageJoiner(getString(R.string.tmoneycard_monthly_tmileagejoiner), isFinish);
    }

    /**
     * Copies the mode and forwarded load extras, then picks the title. Later checks overwrite
     * earlier ones, for example SELECT replaces the default history title. This must run after
     * mTvTitle is found and before onCreate picks a pipeline from mReqType.
     */
    public void updateUI() {
        mReqType = getIntent().getStringExtra("REQ_TYPE");
        mReqTypeOri = getIntent().getStringExtra("REQ_TYPE_ORI");
        mIsRegTmoneycard = TextUtils.equals(mReqType, REQ_TYPE_REG);

        mStrLoadFrom = getIntent().getStringExtra("load_method_from");
        mStrLoadMethod = getIntent().getStringExtra("load_method_from_plate_method_value");
        mStrFee = getIntent().getStringExtra("CARD_FEE");
        mStrEasyLoadType = getIntent().getStringExtra("easy_load_type");

        if (mIsRegTmoneycard) {
            mTvTitle.setText(getResources().getString(R.string.tmoneycard_leftmenu_management));
        } else {
            mTvTitle.setText(getResources().getString(R.string.tmoneycard_history_from_main));
        }

        if (TextUtils.equals(mReqType, REQ_TYPE_SELECT)) {
            mTvTitle.setText(getResources().getString(R.string.nfc_input_passcode_title));
        }

        if (TextUtils.equals(mReqType, REQ_TYPE_CHARGE) || TextUtils.equals(mReqType, REQ_TYPE_CHARGE_HOME)) {
            mTvTitle.setText(getResources().getString(R.string.tmoneycard_charge_title));
        }

        if (TextUtils.equals(mReqType, REQ_TYPE_LOAD)) {
            mTvTitle.setText(getString(R.string.tmoneycard_load_title));
        }

        if (TextUtils.equals(mReqType, REQ_TYPE_UNCONFIRM)) {
            mTvTitle.setText(getString(R.string.nfc_main_btn_retry_unload));
        }

        if (TextUtils.equals(mReqType, REQ_TYPE_USE)) {
            // USE with a cached card skips NFC entirely. It copies the cached number, balance and
            // lists, then loads history at once without ever showing the NFC fragment.
            if (!TextUtils.isEmpty(TmoneyCardData.getInstance().getTmoneyCardNumber())) {
                mTvTitle.setText(getResources().getString(R.string.tmoneycard_history_from_main));
                mTmoneyCardNo = TmoneyCardData.getInstance().getTmoneyCardNumber();
                mTmoneyCardBalance = TmoneyCardData.getInstance().getTmoneyCardBalance();
                buildRecentList(TmoneyCardData.getInstance().getRecentList());
                buildTransList(TmoneyCardData.getInstance().getTransList());
                postUI();
                return;
            }
        }
        // Reached in every other case, including USE with no cached card number.
        switchContent(TmoneyCardNFCFragment.newInstance());
    }

    /**
     * Blocks a charge when the card already holds 500000 or more. A balance of 499999 passes,
     * while 500000 shows the over-limit dialog, which sets COMPLETE. Otherwise it stores the card
     * number and hands the charge request to LoadObserve.
     */
    public void postUI_Charge() {
        LogHelper.i(TAG, "postUI_Charge mTmoneyCardBalance:" + mTmoneyCardBalance);

        if (mTmoneyCardBalance >= 500000) {
            showDialog(getString(R.string.tmoneycard_load_over, 50));
            return;
        }
        TmoneyCardData.getInstance().setmPlateCardNumberForCharge(mTmoneyCardNo);
        // Values go as a positional array in this order: source, card number, method, fee,
        // original request type and easy-load type.
        new LoadObserve(this, null).LoadCardStatusObserve.onNext(new String[]{"load_method_from_plate", mTmoneyCardNo, mStrLoadMethod, mStrFee, mReqTypeOri, mStrEasyLoadType});
    }

    /**
     * super runs only for LOAD, which returns with no result set, while every other type returns
     * RESULT_CANCELED with the card number.
     */
    @Override
    public void onBackPressed() {
        // Cancelled first so no reminder fires while the screen closes.
        if (mHandler != null)
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);

        if (TextUtils.equals(mReqType, REQ_TYPE_LOAD)) {
            super.onBackPressed();
            return;
        } else {
            // The screen finishes first and then opens the next screen. UNCONFIRM goes back to
            // load-method choice for the plate card, and a screen showing history returns to
            // MainActivity.
            finishResult(RESULT_CANCELED);
            if (TextUtils.equals(mReqType, REQ_TYPE_UNCONFIRM)) {
                Intent intent = new Intent(TmoneyCardMainActivity.this, LoadMethodChoiceActivity.class);
                intent.putExtra("load_method_from", "load_method_from_plate");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            } else if (mCurrentFragment instanceof TmoneyCardHistoryFragment)
                TEtc.getInstance().StartActivity(this, MainActivity.class, true, true);
        }
    }

    /**
     * Order matters: the layout and title view come first, updateUI then sets mReqType, and only
     * then is a pipeline subscribed. CHARGE_HOME subscribes none and charges the cached card at
     * once. The font is applied last, over the finished view tree.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tmoneycard_main_activity);
        mIsComplete = PROGRESS_STATE.INIT;
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        View btnLeft = findViewById(R.id.btn_left);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        updateUI();

        if (TextUtils.equals(mReqType, REQ_TYPE_LOAD)) {
            subscribe_Load();
        } else if (TextUtils.equals(mReqType, REQ_TYPE_CHARGE_HOME)) {
            mTmoneyCardNo = TmoneyCardData.getInstance().getTmoneyCardNumber();
            postUI_Charge();
        } else if (TextUtils.equals(mReqType, REQ_TYPE_UNCONFIRM)) {
            subscribe_unconfirm();
        } else {
            subscribe();
        }

        AppManager.getInstance(this).setFont((ViewGroup) this.findViewById(android.R.id.content));
    }

    /**
     * Foreground dispatch, enabled in onResume, delivers NFC tags here. Non-NFC intents are
     * dropped, and so are tags after COMPLETE.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Puts up the tag fragment if none is shown yet, as happens in the USE path before history
        // arrives.
        if (mCurrentFragment == null) {
            switchContent(TmoneyCardNFCFragment.newInstance());
        }
        if (!NFCHelper.intentCheck(intent)) return;

        if (mIsComplete != PROGRESS_STATE.COMPLETE) {
            LogHelper.d(TAG, intent.getAction());
            mNFCTag.onNext(intent);
        }
    }

    /**
     * The reminder is cancelled and foreground dispatch is released while the screen is not in
     * front.
     */
    @Override
    protected void onPause() {
        if (mHandler != null) {
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
        }
        NFCHelper.disableNFCInForeground(this);
        super.onPause();
    }

    /**
     * Re-enables tag dispatch to this class. When NFC is unusable it shows the settings prompt in
     * place of any open dialog. Otherwise it restarts the reminder, removing any copy first so
     * only one is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        NFCHelper.enableNFCInForeground(this, TmoneyCardMainActivity.class);
        if (!NFCHelper.isNFCUseCheck(this)) {
            if (tmoneyDialog != null) tmoneyDialog.dismiss();
            tmoneyDialog = TEtc.getInstance().TmoneyDialog(this,
                    getString(R.string.msg_err_40_00),
                    rightClickListener,
                    leftClickListener,
                    getString(R.string.btn_cancel),
                    getString(R.string.nfc_main_btn_setting),
                    false);
        } else if (mHandler != null) {
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
            mHandler.sendEmptyMessageDelayed(TMONEY_CARD_NFC_ERR_RETRY, getResources().getInteger(R.integer.nfc_card_timer_duration));
        }
    }

    /**
     * Cancels the reminder as a second guard, after onPause has already done so.
     */
    @Override
    protected void onStop() {
        if (mHandler != null)
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);
        super.onStop();
    }

    /**
     * Opens the system NFC settings without finishing. When the user comes back, onResume checks
     * NFC again.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tmoneyDialog.dismiss();
            DeviceActivityHelper.startNfcSettings(TmoneyCardMainActivity.this);
        }
    };

    /**
     * Closes the prompt and leaves the screen.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tmoneyDialog.dismiss();
            finish();
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Every message first cancels the pending reminder. The reminder case then
     * re-posts itself, giving a repeating prompt every nfc_card_timer_duration milliseconds until
     * mIsComplete is COMPLETE.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = (Bundle) msg.obj;
            mHandler.removeMessages(TMONEY_CARD_NFC_ERR_RETRY);

            switch (msg.what) {
                case TMONEY_CARD_INFO_ERROR:
                    // A failed history request still shows the history fragment, backed by
                    // whatever mResultCARowDTO held before.
                    switchContent(TmoneyCardHistoryFragment.newInstance());
                    break;

                case TMONEY_CARD_INFO:
                    switchContent(TmoneyCardHistoryFragment.newInstance());
                    break;

                case TMONEY_CARD_NFC_ERR_RETRY:
                    // After COMPLETE the loop ends simply by not re-posting.
                    if (mIsComplete != PROGRESS_STATE.COMPLETE) {
                        showNfcInfo(getResources().getString(R.string.toast_tmoneycard_main_nfc_no_action));
                        mHandler.sendEmptyMessageDelayed(TMONEY_CARD_NFC_ERR_RETRY, getResources().getInteger(R.integer.nfc_card_timer_duration));
                    }
                    break;

                case TMONEY_CARD_NFC_NOT_SUPPORT:
                    showNfcInfo(getResources().getString(R.string.toast_tmoneycard_main_nfc_not_support));
                    // Starts the normal reminder loop after the not-supported message.
                    mHandler.sendEmptyMessageDelayed(TMONEY_CARD_NFC_ERR_RETRY, getResources().getInteger(R.integer.nfc_card_timer_duration));
                    break;

                default:
                    break;
            }
        }
    };
}
