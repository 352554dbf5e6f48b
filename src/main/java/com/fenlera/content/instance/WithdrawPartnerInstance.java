/*
 * Runs a partner withdrawal in several steps and reports the outcome to
 * OnWithdrawSpayInstanceListener. execute sends MBR0003 and stores the reply in the shared
 * TmoneyData singleton. Later steps read that data to choose between a balance check through
 * Tmoney, a live check through LiveCheckServiceInstance and the MBR0006 request. Each step
 * finishes asynchronously and calls the next from its callback, and a live check result can
 * re-enter execute, so the two flags and mCountLiveCheck carry state between rounds.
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

public class WithdrawPartnerInstance {

    private final String TAG = WithdrawPartnerInstance.class.getSimpleName();

    private final Context mContext;

    private final TmoneyData mTmoneyData;
    private final Tmoney mTmoney;

    private LiveCheckServiceInstance mLiveCheckServiceInstance = null;

    private OnWithdrawSpayInstanceListener mOnWithdrawSpayInstanceListener;

    /**
     * Counts execute calls on this object; it is only ever incremented, and liveCheck compares it
     * against 3 to bound the execute/live check loop.
     */
    private int mCountLiveCheck = 0;

    /**
     * Defaults to true, so executeWithdraw sends MBR0006 unless execute was given false; execute
     * saves both flags and they are replayed when a live check result restarts it.
     */
    private boolean mIsTerminate = true;
    private boolean mIsAppToApp = false;

    public WithdrawPartnerInstance(Context context) {
        mContext = context;

        mTmoneyData = TmoneyData.getInstance(context);
        mTmoney = new Tmoney(context);

        mLiveCheckServiceInstance = new LiveCheckServiceInstance(context, null, false, true, onLiveCheckResult);
    }

    /**
     * A success bundle with partner_withdraw true comes from the request built in withDraw and
     * moves on to executeWithdraw. Any other success restarts the flow with the saved flags, which
     * increments mCountLiveCheck again.
     */
    LiveCheckServiceInstance.OnLiveCheckResult onLiveCheckResult = new LiveCheckServiceInstance.OnLiveCheckResult() {
        @Override
        public void onLiveCheckResultSuccess(Bundle data) {
            boolean bPartnerWithdraw = data.getBoolean("partner_withdraw", false);

            if (bPartnerWithdraw) {
                executeWithdraw();
            } else {
                execute(mIsTerminate, mIsAppToApp);
            }
        }

        @Override
        public void onLiveCheckResultFail(String errCode, String errMessage) {
            onWithdrawSpayInstanceFail(errCode, errMessage);
        }

    };

    private void balanceCheck() {
        LogHelper.d(TAG, ">>>>>balanceCheck()");
        mTmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoFail(String errCode, String errMessage) {
                LogHelper.d(TAG, ">>>>> message : " + errMessage);
                onWithdrawSpayInstanceFail(errCode, errMessage);
            }

            @Override
            public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
                // Only the registered-card postpaid platform checks the balance; other platforms
                // go straight to liveCheck. With an auto-load amount of 50000, a balance of 30000
                // proceeds, while 60000 or a negative balance fails with code -1 and both amounts
                // formatted by MoneyHelper.getKor.
                if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)) {
                    int iAutoiLoadAmountPostPaid = mTmoneyData.getAutoiLoadAmountPostPaid();

                    if (0 <= balance && balance <= iAutoiLoadAmountPostPaid) {
                        liveCheck();
                    } else {
                        onWithdrawSpayInstanceFail("-1", getContext().getString(R.string.msg_info_aflt_15, MoneyHelper.getKor(balance), MoneyHelper.getKor(iAutoiLoadAmountPostPaid)));
                    }
                } else {
                    liveCheck();
                }
            }
        });
    }

    private void executeWithdraw() {
        LogHelper.d(TAG, ">>>executeWithdraw()");

        // When the flow is not terminating, success is reported without sending MBR0006. Otherwise
        // only an MBR0006 connection error fails the flow, with code 54.
        if (mIsTerminate) {
            MBR0006Instance mbr0006Instance = new MBR0006Instance(mContext, new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eapi_const, String statusCode, String errMessage) {
                    onWithdrawSpayInstanceFail("54", errMessage);
                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO responseDTO) {
                    onWithdrawSpayInstanceSuccess();
                }
            });

            mbr0006Instance.execute();
        } else {
            onWithdrawSpayInstanceSuccess();
        }
    }

    private void liveCheck() {
        // mCountLiveCheck is at least 1 here. Counts 1 to 3 continue, and at count 4 the flow
        // stops with code 54 and an empty detail. A non-empty usage code starts a user live check
        // whose result arrives in onLiveCheckResult; an empty one goes to withDraw.
        if (mCountLiveCheck <= 3) {
            String usrUseLtnCd = mTmoneyData.getUsrUseLtnCd();
            if (!TextUtils.isEmpty(usrUseLtnCd)) {
                mLiveCheckServiceInstance.userCheck(usrUseLtnCd, "", false);
            } else {
                withDraw();
            }
        } else {
            onWithdrawSpayInstanceFail("54", "");
        }
    }

    private void onWithdrawSpayInstanceFail(String errCode, String errMessage) {
        // Without a listener the failure is dropped. The message is the formatted affiliate-name
        // string, then a blank line and errMessage unless errMessage is null; an empty errMessage
        // still adds the blank line.
        if (mOnWithdrawSpayInstanceListener != null) {
            String afltName = mTmoneyData.getAfltName();
            mOnWithdrawSpayInstanceListener.onWithdrawSpayInstanceFail(errCode, mContext.getString(R.string.mag_info_alft_05, afltName) + (errMessage != null ? ("\n\n" + errMessage) : ""));
        }
    }

    private void onWithdrawSpayInstanceSuccess() {
        if (mOnWithdrawSpayInstanceListener != null) {
            mOnWithdrawSpayInstanceListener.onWithdrawSpayInstanceSuccess();
        }
    }

    private void withDraw() {
        LogHelper.d(TAG, ">>>>>withDraw()");
        // On the partner postpaid platform the withdrawal runs through the live check service with
        // step {5, 1} and partner_withdraw set, so its success reaches executeWithdraw via
        // onLiveCheckResult. Other platforms call executeWithdraw directly.
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            Bundle data = new Bundle();
            data.putIntArray("step", new int[]{5, 1});
            data.putString("unLoadType", CodeConstants.USR_USE_LTN_CD.JUST_DPCG.getCode());
            data.putBoolean("partner_withdraw", true);
            data.putInt("balance", mTmoneyData.getLastBalance());
            data.putInt("amount", mTmoneyData.getAutoiLoadAmountPostPaid());

            mLiveCheckServiceInstance.execute(data);
        } else {
            executeWithdraw();
        }
    }

    public void execute(boolean isTerminate, boolean isAppToApp) {

        mIsTerminate = isTerminate;
        mIsAppToApp = isAppToApp;

        // Incremented before the request so that liveCheck sees this round's count, including
        // rounds restarted from onLiveCheckResult.
        mCountLiveCheck++;

        LogHelper.d(TAG, ">>>>>execute() : mCountLiveCheck(" + mCountLiveCheck + ")");

        MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi_const, String statusCode, String errMessage) {
                onWithdrawSpayInstanceFail("54", errMessage);
            }

            @Override
            public void onConnectionSuccess(String api, ResponseDTO productResponseDTO) {
                MBR0003ResponseDTO mbr0003ResponseDTO = (MBR0003ResponseDTO) productResponseDTO;

                mTmoneyData.setTmoneyData(mbr0003ResponseDTO);

                // If the flow is neither app-to-app nor on a partnership platform, it ends with
                // code 54 and a null detail, so only the affiliate-name message is shown. A
                // partner postpaid account with no CrcmCd value skips the balance and live checks
                // and withdraws at once.
                if (mIsAppToApp || mTmoneyData.isPartnerShipPlatform()) {
                    if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF) && TextUtils.isEmpty(mTmoneyData.getCrcmCd())) {
                        executeWithdraw();
                    } else {
                        balanceCheck();
                    }
                } else {
                    onWithdrawSpayInstanceFail("54", null);
                }
            }
        });

        mbr0003Instance.execute();
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnWithdrawSpayInstanceListener(OnWithdrawSpayInstanceListener onWithdrawSpayInstanceListener) {
        mOnWithdrawSpayInstanceListener = onWithdrawSpayInstanceListener;
    }

    public interface OnWithdrawSpayInstanceListener {
        void onWithdrawSpayInstanceFail(String errCode, String errMessage);
        void onWithdrawSpayInstanceSuccess();
    }
}
