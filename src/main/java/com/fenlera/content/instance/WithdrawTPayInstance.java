/*
 * Carries out a TPay withdrawal using the shared TmoneyData singleton and reports the result to
 * OnWithdrawTPayInstanceListener. execute sends MBR0003 and stores the reply. A TPay affiliate
 * with payment set up then runs a balance check, a bounded live check loop and a partner
 * withdrawal through LiveCheckServiceInstance. Any other account goes straight to MBR0006 or to
 * success. Steps chain through asynchronous callbacks, and a live check result may re-enter
 * execute with the flags saved in mIsTerminate and mIsAppToApp.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0006Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.service.LiveCheckServiceInstance;
import com.fenlera.tmoney.Tmoney;

public class WithdrawTPayInstance {

    private final String TAG = WithdrawTPayInstance.class.getSimpleName();

    private Context mContext;

    private TmoneyData mTmoneyData;
    private Tmoney mTmoney;

    private LiveCheckServiceInstance mLiveCheckServiceInstance = null;

    private OnWithdrawTPayInstanceListener mOnWithdrawTPayInstanceListener;

    /**
     * Incremented by every execute call and never decremented; liveCheck lets the flow continue
     * only while it is at most 3.
     */
    private int mCountLiveCheck = 0;

    private boolean mIsTerminate = true;
    private boolean mIsAppToApp = false;

    public WithdrawTPayInstance(Context context) {
        mContext = context;

        mTmoneyData = TmoneyData.getInstance(context);
        mTmoney = new Tmoney(mContext);

        mLiveCheckServiceInstance = new LiveCheckServiceInstance(context, null, false, true, onLiveCheckResult);
    }

    LiveCheckServiceInstance.OnLiveCheckResult onLiveCheckResult = new LiveCheckServiceInstance.OnLiveCheckResult() {
        @Override
        public void onLiveCheckResultSuccess(Bundle data) {
            // partner_withdraw true marks the bundle built in withDraw, and here that alone counts
            // as success, with no MBR0006 request. Any other success restarts execute and so
            // raises mCountLiveCheck.
            boolean bPartnerWithdraw = data.getBoolean("partner_withdraw", false);

            if (bPartnerWithdraw) {
                onWithdrawTPayInstanceSuccess();
            } else {
                execute(mIsTerminate, mIsAppToApp);
            }
        }

        @Override
        public void onLiveCheckResultFail(String errCode, String errMessage) {
            onWithdrawTPayInstanceFail(errCode, errMessage);
        }

    };

    private void balanceCheck() {
        LogHelper.d(TAG, ">>>>>balanceCheck()");
        mTmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoFail(String errCode, String errMessage) {
                LogHelper.d(TAG, ">>>>> message : " + errMessage);
                onWithdrawTPayInstanceFail(errCode, errMessage);
            }

            @Override
            public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
                // Only the registered-card postpaid platform checks the balance. With an auto-load
                // amount of 50000, a balance of 30000 goes on to liveCheck, while 60000 or any
                // negative balance fails with code -1 and both amounts in the message.
                if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)) {
                    int iAutoiLoadAmountPostPaid = mTmoneyData.getAutoiLoadAmountPostPaid();

                    if (0 <= balance && balance <= iAutoiLoadAmountPostPaid) {
                        liveCheck();
                    } else {
                        onWithdrawTPayInstanceFail("-1", getContext().getString(R.string.msg_info_aflt_15, MoneyHelper.getKor(balance), MoneyHelper.getKor(iAutoiLoadAmountPostPaid)));
                    }
                } else {
                    liveCheck();
                }
            }
        });
    }

    private void executeWithdraw() {
        LogHelper.d(TAG, ">>>executeWithdraw()");

        // mIsTerminate decides whether MBR0006 is sent; when it is false, success is reported at
        // once.
        if (mIsTerminate) {
            MBR0006Instance mbr0006Instance = new MBR0006Instance(mContext, new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eapi_const, String statusCode, String errMessage) {
                    onWithdrawTPayInstanceFail("54", errMessage);
                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
                    onWithdrawTPayInstanceSuccess();
                }
            });

            mbr0006Instance.execute();
        } else {
            onWithdrawTPayInstanceSuccess();
        }
    }

    private void liveCheck() {
        // Counts 1 to 3 continue, so at most three execute rounds reach a live check. At count 4
        // the flow fails with code 54 and an empty detail, which still adds a blank line to the
        // message.
        if (mCountLiveCheck <= 3) {
            String usrUseLtnCd = mTmoneyData.getUsrUseLtnCd();
            if (!TextUtils.isEmpty(usrUseLtnCd)) {
                mLiveCheckServiceInstance.userCheck(usrUseLtnCd, "", false);
            } else {
                withDraw();
            }
        } else {
            onWithdrawTPayInstanceFail("54", "");
        }
    }


    private void onWithdrawTPayInstanceFail(String errCode, String errMessage) {
        // With no listener set the failure is dropped. Otherwise the detail follows the
        // affiliate-name message after a blank line, unless the detail is null.
        if (mOnWithdrawTPayInstanceListener != null) {
            String afltName = mTmoneyData.getAfltName();
            mOnWithdrawTPayInstanceListener.onWithdrawTPayInstanceFail(errCode, mContext.getString(R.string.mag_info_alft_05, afltName) + (errMessage != null ? ("\n\n" + errMessage) : ""));
        }
    }

    private void onWithdrawTPayInstanceSuccess() {
        if (mOnWithdrawTPayInstanceListener != null) {
            mOnWithdrawTPayInstanceListener.onWithdrawTPayInstanceSuccess();
        }
    }

    private void withDraw() {
        LogHelper.d(TAG, ">>>>>withDraw()");
        // Only the partner postpaid platform can withdraw here, through the live check service
        // with the literal unload type R0. Every other platform fails with code 54 and the
        // msg_info_aflt_16 text instead of withdrawing.
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            Bundle data = new Bundle();
            data.putIntArray("step", new int[]{5, 1});
            data.putString("unLoadType", "R0");
            data.putBoolean("partner_withdraw", true);
            data.putInt("balance", mTmoneyData.getLastBalance());
            data.putInt("amount", mTmoneyData.getAutoiLoadAmountPostPaid());

            mLiveCheckServiceInstance.execute(data);
        } else {
            onWithdrawTPayInstanceFail("54", getContext().getString(R.string.msg_info_aflt_16));
        }
    }

    public void execute(boolean isTerminate, boolean isAppToApp) {

        mIsTerminate = isTerminate;
        mIsAppToApp = isAppToApp;

        // Raised before the request so that this round's liveCheck sees it.
        mCountLiveCheck++;

        LogHelper.d(TAG, ">>>>>execute() : mCountLiveCheck(" + mCountLiveCheck + ")");

        final MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi_const, String statusCode, String errMessage) {
                onWithdrawTPayInstanceFail("54", errMessage);
            }

            @Override
            public void onConnectionSuccess(String api, ResponseDTO productResponseDTO) {
                MBR0003ResponseDTO mbr0003ResponseDTO = (MBR0003ResponseDTO) productResponseDTO;

                mTmoneyData.setTmoneyData(mbr0003ResponseDTO);

                // Both conditions must hold: the affiliate code must equal the TPAY partner code,
                // and isPymStup must be true. Otherwise no balance or live check runs, and
                // executeWithdraw decides by mIsTerminate alone.
                if (TextUtils.equals(mTmoneyData.getAfltCd(), CodeConstants.EPARTNER_CODE.TPAY.getCode()) && mTmoneyData.isPymStup()) {
                    balanceCheck();
                } else {
                    executeWithdraw();
                }
            }
        });

        mbr0003Instance.execute();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The listener must be set before execute's callbacks fire, or their results are dropped.
     */
    public void setOnWithdrawTpayInstanceListener(OnWithdrawTPayInstanceListener onWithdrawTPayInstanceListener) {
        mOnWithdrawTPayInstanceListener = onWithdrawTPayInstanceListener;
    }

    public interface OnWithdrawTPayInstanceListener {
        void onWithdrawTPayInstanceFail(String errCode, String errMessage);
        void onWithdrawTPayInstanceSuccess();
    }
}
