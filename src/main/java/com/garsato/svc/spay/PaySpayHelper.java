/*
 * Runs payment start-up as a chain of asynchronous callbacks across the Samsung Pay SDK and three
 * server calls. requestSamsungPayStart first checks the app status. On status 2, either MPZC3850
 * returns rpCardNo directly or MPZC3854 supplies it. Then getAllCards looks for a card with that
 * id, addCard provisions it if it is absent, MPZC3852 runs, and startSimplePay opens payment for
 * that card. mRpCardNo and mSamsungPayListener are shared by every step, so the chain must be
 * entered through requestSamsungPayStart. requestGetSamsungPayStatus is a separate check that
 * starts none of these steps.
 */
package com.garsato.svc.spay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;
import com.samsung.android.sdk.samsungpay.v2.payment.CardInfo;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.garsato.constants.PayServerConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3850Response;
import com.garsato.sslio.dto.response.PayMPZC3852Response;
import com.garsato.sslio.dto.response.PayMPZC3854Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3850Instance;
import com.garsato.sslio.instance.PayMPZC3852Instance;
import com.garsato.sslio.instance.PayMPZC3854Instance;

import java.util.List;

/**
 * One SDK client of each kind lives here, and the flow's state is kept in fields. Starting a
 * second flow on the same instance before the first ends would overwrite mRpCardNo and the
 * listener that the first flow's later callbacks read.
 */
public class PaySpayHelper {
    private static final String TAG = "[SamsungPayHelper]";
    /**
     * Card id that links the steps. It is set by MPZC3850 when kbCardYn is "Y", or by MPZC3854. It
     * is then used as the provisioning payload for addCard, matched against Card.getCardId after
     * getAllCards, and passed as the card id to startSimplePay. It stays null until one of those
     * replies arrives.
     */
    private String  mRpCardNo;

    private Context mContext;
    /**
     * Dialog most recently built by showSPaySdkBottomDialog; its button handlers dismiss it
     * through this field.
     */
    private TmoneyDialog 	mDialog;

    private SamsungPay 			mSamsungPay;
    private PaymentManager 		mPaymentManager;
    private CardManager 		mCardManager;

    /**
     * Callback for the full flow, assigned only in requestSamsungPayStart; every step checks it
     * for null before reporting.
     */
    private SamsungPayListener mSamsungPayListener;
    /**
     * Receives the outcome of requestSamsungPayStart. onSuccess comes only from startSimplePay.
     * onTPayFail comes from any failed server call, always with an empty response code and -1.
     * onSPayFail comes from SDK failures or from a status other than 2.
     */
    public interface SamsungPayListener {
        //Call SPAY Success
        void onSuccess(int status, Bundle bundle);
        //TPAY Fail
        void onTPayFail( String responseCode, String errMsg,int statusCode);
        //Call SPAY Error
        void onSPayFail(int errorCode, String errMsg, Bundle bundle);
    }
    /**
     * Receives only the result of requestGetSamsungPayStatus. onSPayFail gets either the status
     * with an empty message when the status is not accepted, or the SDK error code with a display
     * message when the call itself fails.
     */
    public interface SamsungPayCheckListener {
        //Call SPAY Success
        void onSuccess(int status, Bundle bundle);
        //Call SPAY Error
        void onSPayFail(int errorCode, String errMsg);
    }


    /**
     * All three SDK clients are built from the single PartnerInfo held by
     * PaySpayPartnerInfoHolder, so they share the same service id and partner bundle.
     */
    public PaySpayHelper(Context context) {
        mContext            = context;
        PartnerInfo partnerInfo = PaySpayPartnerInfoHolder.getInstance(context).getPartnerInfo();

        mSamsungPay = new SamsungPay(mContext, partnerInfo);
        mPaymentManager = new PaymentManager(mContext, partnerInfo);
        mCardManager    = new CardManager(mContext, partnerInfo);
    }
    private class SPAY_STEP {
        // 1. Samsung Pay App 상태 확인
        private static final int GET_STATUS = 0x01;
        // 2. Samsung Pay SDK 카드 조회
        private static final int GET_ALL_CARD = 0x02;
        // 3. Samsung Pay SDK 카드 등록
        private static final int ADD_CARD = 0x03;
        // 4. 삼성 페이 서비스 호출
        private static final int START_SIMPLE_PAY = 0x04;
    }

    /**
     * 티머니카드 여부 조회
     */
    private void MPZC3850() {
        LogHelper.d(TAG,"##### MPZC3850 ");

        PayMPZC3850Instance payMPZC3850Instance = new PayMPZC3850Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC3850Response payResponseDTO = (PayMPZC3850Response) responseDTO;

                // A "Y" reply already carries the card id, so the flow skips MPZC3854 and goes
                // straight to the card lookup.
                if ("Y".equals(payResponseDTO.resbody.kbCardYn)) {
                    mRpCardNo = payResponseDTO.resbody.rpCardNo;
                    requestGetAllCards();
                }else {
                    // Any other value, including a null kbCardYn, falls through to MPZC3854 to
                    // obtain the card id.
                    MPZC3854();
                }
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                LogHelper.e(TAG,"MPZC3850 onResponse Exception : " + message);
                if (mSamsungPayListener != null) {
                    // Server failures go to onTPayFail, not onSPayFail, and no dialog is shown on
                    // this path; the server's code argument is not passed on.
                    mSamsungPayListener.onTPayFail("",  message, -1);
                }
            }

        });
        payMPZC3850Instance.execute();
    }
    /**
     * 티머니카드 등록
     */
    private void MPZC3854() {
        LogHelper.d(TAG,"##### MPZC3854 ");

        PayMPZC3854Instance payMPZC3854Instance = new PayMPZC3854Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC3854Response payResponseDTO = (PayMPZC3854Response) responseDTO;
                // Unlike MPZC3850 there is no flag check here: the reply's rpCardNo is taken as
                // the card id and the lookup follows.
                mRpCardNo = payResponseDTO.resbody.rpCardNo;
                requestGetAllCards();
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                LogHelper.e(TAG,"MPZC3850 onResponse Exception : " + message);
                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onTPayFail("",  message, -1);
                }
            }

        });
        payMPZC3854Instance.execute();
    }
    /**
     * SPAY GO (Mobile App VCIS 통신)
     */
    private void MPZC3852() {
        LogHelper.d(TAG,"##### MPZC3852 ");

        PayMPZC3852Instance payMPZC3852Instance = new PayMPZC3852Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC3852Response payResponseDTO = (PayMPZC3852Response) responseDTO;

                String token = payResponseDTO.resbody.payToken;
                String signature = payResponseDTO.resbody.payTokenSignature;
                String tmpyCert = payResponseDTO.resbody.tmpySvrCert;
                LogHelper.d(TAG,"<MPZC3852:response> hmacKeyLGPay received : " + !TextUtils.isEmpty(token));
                LogHelper.d(TAG,"<MPZC3852:response> signature received : " + !TextUtils.isEmpty(signature));
                LogHelper.d(TAG,"<MPZC3852:response> tmpyCert == " + tmpyCert);

                // start spay
                LogHelper.d(TAG,"### initializeForPayment  VCMS_GOTO_SPAY .....");
                // Payment starts with the card id held since MPZC3850 or MPZC3854. This call is
                // reached only after getAllCards found that card or addCard added it.
                requestStartSimplePay(mRpCardNo);
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String message) {
                LogHelper.e(TAG,"MPZC3852 onResponse Exception : " + message);
                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onTPayFail("",  message, -1);
                }
            }

        });
        payMPZC3852Instance.execute();
    }

    /**
     * Maps a failed step to user-facing text and, as a side effect, writes an error log entry. The
     * entry holds the step label, the code's name from PaySpayErrorCode, the code itself and the
     * bundle's errorReason; only the display text is returned. Example: step ADD_CARD, errCode -7
     * and errorReason 3 give the log detail "addCard :: NAME[-7], 3" after the add-card text,
     * where NAME is what getErrorCodeName returns.
     */
    private String getSpayErrorMsg(int kbStep, int errCode, Bundle bundle) {
        // Stays the literal text "null" in the log when no bundle is given.
        String errReason = "null";
        String 	dispMsg = "";
        String 	detailMsg = "";
        String 	devMsg = "";

        switch(kbStep) {
            case SPAY_STEP.GET_STATUS:
                dispMsg = mContext.getString(R.string.pay_spay_error_get_status);
                devMsg = "getStatus";
                break;

            case SPAY_STEP.GET_ALL_CARD:
                dispMsg = mContext.getString(R.string.pay_spay_error_common);
                devMsg = "getAllCard";
                break;

            case SPAY_STEP.ADD_CARD:
                dispMsg = mContext.getString(R.string.pay_spay_error_add_card);
                devMsg = "addCard";
                break;

            case SPAY_STEP.START_SIMPLE_PAY:
                dispMsg = mContext.getString(R.string.pay_spay_error_common);
                devMsg = "startSimplePay";
                break;

            // An unknown step still yields the common message, but the step label stays empty.
            default:
                dispMsg = mContext.getString(R.string.pay_spay_error_common);
        }

        // A bundle without errorReason reads as 0 through Bundle.getInt.
        if (bundle != null) {
            errReason = String.valueOf(bundle.getInt("errorReason"));
        }

        String devErrorCode = devMsg + " :: " + PaySpayErrorCode.getInstance().getErrorCodeName(errCode) + "[" + errCode + "], " + errReason;
        LogHelper.d(TAG,"getSpayErrorMsg devErrorCode" + devErrorCode);

        // 에러 로그 전송.
        detailMsg = dispMsg + "\n" + devErrorCode;
        LogHelper.error(mContext, TAG, devMsg, detailMsg, CodeConstants.E_SAVEAPPLOG.ETC);

        return dispMsg;
    }

    /**
     * Step3.SamsungPay Card 등록
     */
    private void requestAddCard() {
        LogHelper.d(TAG,"##### requestAddCard  card no : mRpCardNo");

        Bundle spayBundle = new Bundle();
        // The card id is sent as the provisioning payload. AddCardInfo gets null for its first two
        // arguments, so this bundle is the only data supplied.
        spayBundle.putString("provisionPayload", mRpCardNo);
        AddCardInfo addCardInfo = new AddCardInfo(null, null, spayBundle);


        // Api 호출후 callback 받을 AddCardListener
        AddCardListener addCardListener = new AddCardListener() {
            @Override
            public void onSuccess(int status, Card card) {
                // After provisioning, the flow rejoins the path an existing card takes, so both
                // cases reach MPZC3852. The status value is only logged.
                LogHelper.d(TAG,"##### requestAddCard onSuccess : status :: " + status);

                // spay start
                MPZC3852();
            }

            @Override
            public void onFail(int errCode, Bundle errData) {

                // Same reporting pattern as the other SDK failures: build and log the message,
                // tell the listener, then show a one-button dialog because code 0 is passed.
                String errMessage = getSpayErrorMsg(SPAY_STEP.ADD_CARD, errCode, errData);
                LogHelper.d(TAG,"##### addCard onFail : " + errMessage);

                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onSPayFail(errCode, errMessage, errData);
                }

                showSPaySdkBottomDialog(0, errMessage);
            }

            @Override
            public void onProgress(int currentCount, int totalCount, Bundle bundle) {
                LogHelper.d(TAG,"##### addCard onProgress : " + currentCount + " / " + totalCount);
            }
        };

        // Api 수행
        mCardManager.addCard(addCardInfo, addCardListener);
    }

    /**
     * Step2 SamsungPay Card 조회(addCard를 수행전에 Card가 등록되었는지 조회)
     */
    private void requestGetAllCards() {
        LogHelper.d(TAG,"##### requestGetAllCards myKbCard : " + mRpCardNo);

		/*
		GetCardListener callback if error occurs, this callback will be called with an error code
		if we can get the information of card, card will be added a parameter of this callback
		this callback will be called within several seconds
		Member function in callback will be called in MainThread.
		*/
        GetCardListener getCardListener = new GetCardListener() {
            @Override
            public void onSuccess(List<Card> list) {
                LogHelper.d(TAG,"##### requestGetAllCards onSuccess callback is called, list.size=" + list.size());
                boolean isExists = false;
                // An empty list skips the loop and leaves isExists false, so the card gets added.
                if (list.size() > 0) {
                    for (Card item : list) {
                        LogHelper.d(TAG,"##### getAllCards card : " + item.getCardId());
                        // Matching is exact string equality. A null mRpCardNo as the argument
                        // gives false rather than throwing, which sends the flow to addCard.
                        if (item.getCardId().equals(mRpCardNo)) {
                            isExists = true;
                            break;
                        }
                    }
                }

                // A match goes straight to MPZC3852. Otherwise addCard provisions the card first,
                // and its success also leads to MPZC3852.
                if (isExists) {
                    MPZC3852();
                } else {
                    requestAddCard();
                }
            }

            @Override
            public void onFail(int errCode, Bundle errData) {
                String errMessage = getSpayErrorMsg(SPAY_STEP.GET_ALL_CARD, errCode, errData);
                LogHelper.d(TAG,"##### getAllCards onFail : " + errMessage);

                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onSPayFail(errCode, errMessage, errData);
                }

                showSPaySdkBottomDialog(0, errMessage);
            }
        };

        // Passes null as the first argument, so no filter bundle is supplied.
        mCardManager.getAllCards(null,getCardListener);
    }

    /**
     * Step4.Samsung Pay 서비스 실행(Simple Pay기만 있어서 CardId를 받아야함.)
     */
    private void requestStartSimplePay(String cardId) {
        LogHelper.d(TAG,"##### requestStartSimplePay");

        // transaction meta-data
        Bundle metaDataBundle = new Bundle();
        /* Payment operation type: Always this value should be "payment". */
        metaDataBundle.putString("payOperationType", "payment");
        metaDataBundle.putInt("transactionType", 3);
        // The issuer name sent here is the same constant that PaySpayPartnerInfoHolder puts in the
        // partner bundle.
        metaDataBundle.putString("issuerName",PayServerConstants.PAY_SPAY_APP_ID);

        String backUrl = PayServerConstants.PAY_SPAY_LOGO_URL;
        LogHelper.d(TAG,"##### requestStartSimplePay LogoUrl : " + backUrl);

        // TextUtils.isEmpty covers both null and "", so either value leaves the logoImageUrl key
        // out.
        if(!TextUtils.isEmpty(backUrl)) {
            metaDataBundle.putString("logoImageUrl", backUrl);
        }

        // card information
        CardInfo kbCardInfo = new CardInfo.Builder()
                .setCardId(cardId)
                .setCardMetaData(metaDataBundle)
                .build();

        StatusListener statusListener = new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                LogHelper.d(TAG,"##### startSimplePay onSuccess status : " + status + ", data : " + bundle + ", content : " + bundle.getString("issuerName"));
                if (mSamsungPayListener != null) {
                    // The only place in the flow that reports success to mSamsungPayListener.
                    mSamsungPayListener.onSuccess(status, bundle);
                }
            }

            @Override
            public void onFail(int errCode, Bundle bundle) {
                String errMessage = getSpayErrorMsg(SPAY_STEP.START_SIMPLE_PAY, errCode, bundle);
                LogHelper.d(TAG,"##### startSimplePay onFail : " + errMessage);

                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onSPayFail(errCode, errMessage, bundle);
                }

                showSPaySdkBottomDialog(0, errMessage);
            }
        };

        // Starts payment for the given card id; the outcome of statusListener ends the chain
        // either way.
        mPaymentManager.startSimplePay(kbCardInfo, statusListener);
    }

    /**
     * 하단 다이얼로그 처리
     * @param iniErrorCode Spay Error code
     * @param errorMessage  Error message
     */
    private void showSPaySdkBottomDialog(final int iniErrorCode, String errorMessage) {
        // Shows a dialog for an error. Only -351, -356 and -357 get two buttons: close plus an
        // action. Any other code, including the 0 that every SDK-failure path passes, gets a
        // single OK button that only dismisses. Those three codes are the errorReason values that
        // requestSamsungPayStart forwards.
        LogHelper.d(TAG,"ErrorMessage : " + errorMessage);

        String rightButton = null;
        String leftButton = null;

        if (iniErrorCode == -351) {
            rightButton = mContext.getString(R.string.pay_spay_btn_install);
            leftButton = mContext.getString(R.string.pay_spay_btn_close);
        } else if (iniErrorCode == -356) {	// 삼성페이 앱 설정이 완료되지 않은 경우
            rightButton = mContext.getString(R.string.pay_spay_btn_setup);
            leftButton = mContext.getString(R.string.pay_spay_btn_close);
        } else if (iniErrorCode == -357) {
            rightButton = mContext.getString(R.string.pay_spay_btn_update);
            leftButton = mContext.getString(R.string.pay_spay_btn_close);
        } else {
            rightButton = mContext.getString(R.string.pay_btn_ok);
            leftButton = null;
        }

        //if only one button
        if (TextUtils.isEmpty(leftButton)) {
            // With no left button, the one-button constructor is used and pressing the button only
            // dismisses.
            mDialog = new TmoneyDialog(mContext, errorMessage, (v) -> {
                mDialog.dismiss();
            }, rightButton);
        } else {
            // The first handler only dismisses. The second dismisses and then runs the action
            // chosen by iniErrorCode.
            mDialog = new TmoneyDialog(mContext, errorMessage, (v) -> {
                mDialog.dismiss();
            }, (v) -> {
                mDialog.dismiss();
                if (iniErrorCode == -356) {
                    mSamsungPay.activateSamsungPay();
                } else if (iniErrorCode == -357) {
                    mSamsungPay.goToUpdatePage();
                } else if (iniErrorCode == -351) {
                    // The market: URI needs an app-store handler. When none exists,
                    // ActivityNotFoundException triggers a fallback to the https store page, which
                    // a browser can open.
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.samsung.android.spay")));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samsung.android.spay")));
                    }
                }
            }, leftButton, rightButton);
        }

        // Touch-outside and back cancellation are both disabled, so the dialog closes only through
        // its buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }
    //step1 상태확인 공통 API
    public void requestGetSamsungPayStatus(final SamsungPayCheckListener samsungPayCheckListener) {
        // Checks the app status without starting the flow and without touching mSamsungPayListener
        // or mRpCardNo; the caller decides what to do through the check listener.
        LogHelper.d(TAG,"requestGetSamsungPayStatus ");
        /*
		StatusListener callback if error occurs, this callback will be called with an error code
		If process goes well, SPay will be launched and do user authentication.
		this callback will be called within several seconds
		Member function in callback will be called in MainThread.
		*/
        StatusListener statusListener = new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {

                LogHelper.d(TAG,"requestGetSamsungPayStatus onSuccess status= " + status + ",  bundle:" + bundle);

                // errorReason is read before the switch; a missing key reads as 0.
                int extraError = bundle.getInt("errorReason");

                LogHelper.d(TAG,"requestGetSamsungPayStatus onSuccess extraError " + extraError);


                // ready, or a state the user can resolve (install / setup / update)
                boolean isSuccess= false;
                // Examples: status 2 passes whatever errorReason is. Status 1 passes only with
                // -356 or -357, and status 0 only with -351. Status 1 with reason 0, or any status
                // 3, ends in onSPayFail.
                switch (status) {
                    case 0:
                        if (extraError == -351) {
                            isSuccess= true;
                        }
                        break;
                    case 1:
                        if (extraError == -356 ||extraError == -357) {
                            isSuccess= true;
                        }
                        break;
                    case 2:
                        isSuccess= true;

                        break;
                }

                if(samsungPayCheckListener!=null){
                    if(isSuccess){
                        samsungPayCheckListener.onSuccess(status,bundle);
                    }else{
                        // Rejected statuses use onSPayFail with the status in the errorCode slot
                        // and an empty message, and no error log entry is written on this path.
                        samsungPayCheckListener.onSPayFail(status,"");
                    }

                }
            }

            @Override
            public void onFail(int errCode, Bundle bundle) {
                LogHelper.d(TAG,"requestGetSamsungPayStatus onFail errorCode"+errCode+",bundle:"+bundle);
                if(samsungPayCheckListener!=null){
                    // An SDK failure produces the GET_STATUS display text and an error log entry,
                    // but, unlike requestSamsungPayStart, no dialog.
                    samsungPayCheckListener.onSPayFail(errCode,getSpayErrorMsg(SPAY_STEP.GET_STATUS,errCode,bundle));
                }
            }
        };
        mSamsungPay.getSamsungPayStatus(statusListener);
    }

    //sPay 시작 api, api상태값에 따라 진행조건 수행됨
    public void requestSamsungPayStart(SamsungPayListener samsungPayListener) {
        // Entry point of the payment flow. The listener must be stored before the status call
        // because every later asynchronous step reads the field.
        LogHelper.d(TAG,"##### requestGetSamsungPayStart ");
        mSamsungPayListener = samsungPayListener;

        StatusListener statusListener = new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                int extraError = bundle.getInt("errorReason");

                // The status number is looked up in PaySpayErrorCode only to build this log line.
                String statusTxt = PaySpayErrorCode.getInstance().getErrorCodeName(status) + "[" + status + "], " + extraError;
                LogHelper.d(TAG,"#### requestGetSamsungPayStart onSuccess : " + statusTxt);

                // Only status 2 continues to MPZC3850. Unlike requestGetSamsungPayStatus, the
                // resolvable states stop the flow here and are offered to the user through the
                // dialog.
                if (status == 2) {
                    // mpzc3850 - tmoney card check api
                    MPZC3850();
                } else {

                    // The listener hears of every status other than 2 first, with the GET_STATUS
                    // text and the status as the code; the dialog choice follows.
                    String errMessage = getSpayErrorMsg(SPAY_STEP.GET_STATUS, status, bundle);
                    if (mSamsungPayListener != null) {
                        mSamsungPayListener.onSPayFail(status, errMessage, bundle);
                    }

                    // For status 1 the dialog depends on errorReason: -357 offers the update
                    // action, -356 the setup action, and anything else the plain OK dialog. No
                    // dialog is built when the bundle is null.
                    if (status == 1) {
                        if (bundle != null) {
                            if (-357 == extraError) {
                                showSPaySdkBottomDialog(-357, mContext.getString(R.string.pay_spay_error_need_update));
                            } else if (-356 == extraError ) {
                                showSPaySdkBottomDialog(-356, mContext.getString(R.string.pay_spay_error_not_registered));
                            } else {
                                showSPaySdkBottomDialog(0, errMessage);
                            }
                        }
                    } else if (status == 0) {
                        // Status 0 with -351 offers the install action; any other reason gets the
                        // plain dialog.
                        if (extraError == -351) {
                            showSPaySdkBottomDialog(extraError, mContext.getString(R.string.pay_spay_error_not_installed));
                        } else {
                            showSPaySdkBottomDialog(0, errMessage);
                        }
                    } else if (status == 3) {
                        showSPaySdkBottomDialog(0, mContext.getString(R.string.pay_spay_error_get_status));
                    } else {
                        showSPaySdkBottomDialog(0, errMessage);
                    }
                }

            }

            @Override
            public void onFail(int errCode, Bundle bundle) {
                // A failed status call is reported like any later SDK failure: logged, sent to the
                // listener, and shown in a one-button dialog.
                String errMessage = getSpayErrorMsg(SPAY_STEP.GET_STATUS, errCode, bundle);
                LogHelper.d(TAG,"##### getSamsungPayStatus onFail : " + errMessage);

                if (mSamsungPayListener != null) {
                    mSamsungPayListener.onSPayFail(errCode, errMessage, bundle);
                }

                showSPaySdkBottomDialog(0, errMessage);
            }
        };

        mSamsungPay.getSamsungPayStatus(statusListener);
    }

}
