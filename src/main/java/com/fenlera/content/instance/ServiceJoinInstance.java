/*
 * Runs membership join and change requests and reports the outcome to one listener. serviceJoin
 * sends MBR0002, exeternalServiceJoin sends DPCG0007 and serviceChange sends MBR0011; each passes
 * this object as the connection listener. onConnectionSuccess then chains an MBR0003 user-info
 * refresh, stores its response in TmoneyData, and either sends the pending postpaid join or
 * notifies the listener. Set the listener before starting a request; without one, results are
 * dropped.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0007Instance;
import com.fenlera.kscc.sslio.instance.MBR0002Instance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0011Instance;
import com.fenlera.preferences.TmoneyData;

/**
 * Every join or change request that succeeds is followed by MBR0003. Only MBR0003 success is
 * reported to the listener as success, except the refresh sent ahead of a postpaid join.
 */
public class ServiceJoinInstance implements APIInstance.OnConnectionListener{

    private Context mContext;
    private OnServiceJoinListener mOnServiceJoinListener;
    private TmoneyData mTmoneyData;
    // The postpaid join sent once the user-info refresh ahead of it succeeds, else null.
    private String mPendingJoin;

    public ServiceJoinInstance(Context context) {
        mContext = context;
        mTmoneyData = TmoneyData.getInstance(context);
    }

    public interface OnServiceJoinListener {
        void onServiceJoinSuccess(String strApi, String strMessage);
        void onServiceJoinFail(String strApi, String strCode, String strMessage);
        void onServiceJoinException(String strMessage);
    }

    public void setOnServiceJoinListener(OnServiceJoinListener listener) {
        mOnServiceJoinListener = listener;
    }

    public void serviceJoin(String embsvctyCd ) {
        // Fails at once, with empty api and code, when user info is missing.
        if (mTmoneyData == null || mTmoneyData.isNeedInfo()) {
            onServiceJoinFail("", "", getContext().getString(R.string.msg_str_need_info));
            return;
        }

        // 후불이면 유저 동기화 필요
        if (CodeConstants.EMBL_SVC_TYP_CD.POSTPAID.getCode().equals(embsvctyCd)
                && mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
            // MBR0002 is sent when this MBR0003 succeeds, so the join carries the refreshed info.
            mPendingJoin = embsvctyCd;
            updateUserInfo();
            return;
        }

        MBR0002Instance instance = new MBR0002Instance(mContext, this);
        instance.execute(embsvctyCd);
    }

    /**
     * A null or empty cpCode becomes "", which is used both for the limit lookup and in the
     * request; the limit is sent as a decimal string.
     */
    public void exeternalServiceJoin(String cpCode, String mvno) {
        DPCG0007Instance dpcgInstance = new DPCG0007Instance(mContext, this);
        String cpValue = TextUtils.isEmpty(cpCode) ? "" : cpCode;
        String limitAmount = Integer.toString(mTmoneyData.getAutoiLoadAmountPostPaid(cpValue));
        String birthDay = mTmoneyData.getUserBirthDay();
        String userSex = mTmoneyData.getUserSex();
        dpcgInstance.executeAndLocalUpdate(CodeConstants.MVNO_X, cpValue, "1", "",
                birthDay, "", userSex, "", mvno, "", limitAmount, "AA", "2");
    }

    public void serviceChange() {
        MBR0011Instance instance = new MBR0011Instance(mContext, this);
        instance.execute();
    }

    /**
     * With no listener set, the failure is dropped.
     */
    private void onServiceJoinFail(String api, String errorCode, String errorMessage) {
        OnServiceJoinListener listener = mOnServiceJoinListener;
        if (listener != null)
            listener.onServiceJoinFail(api, errorCode, errorMessage);
    }

    private void updateUserInfo() {
        MBR0003Instance mbr0003Instance = new MBR0003Instance(mContext, this);
        mbr0003Instance.execute();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String errorMessage) {
        // PO10 starts another refresh and shows the server message; mPendingJoin is kept, so a
        // postpaid join waiting on a refresh is still sent once a refresh succeeds, and if no join
        // is pending the refresh's success reaches the listener as success.
        if (TextUtils.equals(errorCode, "PO10")) {
            updateUserInfo();
            TEtc.getInstance().ToastShow(mContext, errorMessage);
        } else {
            // Clearing the pending join here stops a later refresh from sending a join that was
            // abandoned.
            mPendingJoin = null;
            onServiceJoinFail("", errorCode, errorMessage);
        }
    }

    @Override
    public void onConnectionSuccess(String strApi, ResponseDTO respose) {
        if(respose.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0002){

            if(mTmoneyData != null)
                mTmoneyData.setOneDayLimitRemainCount(-1);

            // Cached limit count and intro data are reset before the refresh, so the stored state
            // reflects the new membership.
            mTmoneyData.resetIntroData();
            updateUserInfo();

        }
        else if(respose.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0011){
            updateUserInfo();
        } else if (respose.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_003_DPCG_0007) {
            updateUserInfo();
        } else if (respose.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0003) {
            // The cast relies on an MBR0003 reply being an MBR0003ResponseDTO.
            mTmoneyData.setTmoneyData((MBR0003ResponseDTO)respose);
            if (mPendingJoin != null) {
                MBR0002Instance instance = new MBR0002Instance(mContext, this);
                instance.execute(mPendingJoin);
                // Cleared so that the refresh following this join's success reports to the
                // listener instead of sending the join again.
                mPendingJoin = null;
                return;
            }
            OnServiceJoinListener listener = mOnServiceJoinListener;
            // Success is reported with an empty api and message.
            if (listener != null)
                listener.onServiceJoinSuccess("", "");
        }
    }
}
