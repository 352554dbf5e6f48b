/*
 * Runs a live check step for a postpaid load and reports the outcome to the OnPostPaidProcess
 * callback as a Message whose obj is a Bundle. The public process fills in the default partner and
 * delegates to the private one. The private one maps the incoming code to a step array, builds a
 * LiveCheckStepInstance and starts it with userCheck. Failure codes 1007 and 1008 restart the flow
 * through the public method with a new unload type, so each retry uses a fresh instance. The 1008
 * retry count lives in a field shared by every call on this object.
 */
package com.fenlera.svc.load.postpaid.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.fenlera.content.instance.LiveCheckStepInstance;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;

public class LoadPostpaidProcess {

    /**
     * Taken from the caller's context class name, so log lines carry the calling screen's name
     * rather than this class's.
     */
    private String TAG;

    private Context mContext;
    private OnPostPaidProcess mOnPostPaidProcess;
    /**
     * Counts retries after code 1008. It is zeroed only in the constructor, so after one such
     * retry on this object, every later 1008 failure goes straight to the error callback.
     */
    private int mCntRetry_PO63;

    public interface OnPostPaidProcess {
        void OnPostPaidProcessSuccess(Message msg);
        void OnPostPaidProcessError(Message msg);
    }

    public LoadPostpaidProcess(Context context, OnPostPaidProcess onPostPaidProcess) {
        mContext = context;
        mOnPostPaidProcess = onPostPaidProcess;

        TAG = context.getClass().getSimpleName();
        mCntRetry_PO63 = 0;
    }

    /**
     * The step array depends on code: empty or null gives {5, 1}, 1007 gives {1} and 1008 gives
     * {14}. Any other value leaves step unset in the bundle. The partner is stored by its enum
     * ordinal.
     */
    private void process(LiveCheckStepInstance.PartnerType partner, final String code, String strUnloadType, final int balance, final int loadAmount, String partnerCode, String partnerCodeKey, final String lmtModReqYn) {

        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(code)) {
            bundle.putIntArray("step", new int[]{5, 1});
        } else if (TextUtils.equals("1007", code)) {
            bundle.putIntArray("step", new int[]{1});
        } else if (TextUtils.equals("1008", code)) {
            bundle.putIntArray("step", new int[]{14});
        }
        bundle.putInt("balance", balance);
        bundle.putInt("amount", loadAmount);
        bundle.putString("unLoadType", strUnloadType);
        bundle.putInt("partner", partner.ordinal());
        bundle.putString("LMT_UP_YN", lmtModReqYn);

        LiveCheckStepInstance liveCheckStepInstance = new LiveCheckStepInstance(mContext);
        liveCheckStepInstance.setPartnerParams(partnerCode, partnerCodeKey);
        liveCheckStepInstance.setOnLiveCheckStepListener(new LiveCheckStepInstance.OnLiveCheckStepListener() {

            @Override
            public void onLiveCheckStepSuccess(String replCd) {
                LogHelper.d(TAG, ">>>>> onLiveCheckStepSuccess replCd : " + replCd);

                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", "0");
                message.obj = bundle;

                if (mOnPostPaidProcess != null)
                    mOnPostPaidProcess.OnPostPaidProcessSuccess(message);
            }

            @Override
            public void onLiveCheckStepFail(String replCd, String code, String message) {
                LogHelper.d(TAG, ">>>>> onLiveCheckStepFail replCd : " + replCd + ", code : " + code + ", message : " + message);

                // The counted 1008 case must be tested before the plain 1008 case. So the first
                // 1008 failure retries once with type 63, and the second reports an error. A 1007
                // failure retries with type 62 each time it occurs and does not touch the counter.
                if (TextUtils.equals("1008", code) && mCntRetry_PO63 >= 1) {
                    onLiveCheckStepFail(code, message);

                } else if (TextUtils.equals("1007", code)) {
                    process("" + code, "62", balance, loadAmount, lmtModReqYn);

                } else if (TextUtils.equals("1008", code)) {
                    mCntRetry_PO63++;
                    process("" + code, "63", balance, loadAmount, lmtModReqYn);

                } else {
                    onLiveCheckStepFail(code, message);

                }
            }

            // The error result carries the failure code under what and the text under obj; success
            // sends what = 0 with no obj.
            private void onLiveCheckStepFail(String code, String message) {
                Message mAndroidBmsg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", code);
                bundle.putString("obj", message);
                mAndroidBmsg.obj = bundle;

                if (mOnPostPaidProcess != null)
                    mOnPostPaidProcess.OnPostPaidProcessError(mAndroidBmsg);
            }

        });
        liveCheckStepInstance.userCheck(bundle);
    }

    public void process(String code, String strUnloadType, final int balance, final int loadAmount, final String lmtModReqYn) {
        process(LiveCheckStepInstance.PartnerType.Tmoney, code, strUnloadType, balance, loadAmount, CodeConstants.EPARTNER_CODE.MTMONEY.getCode(), CodeConstants.EPARTNER_CODE.MTMONEY.getCodeKey(), lmtModReqYn);
    }

}
