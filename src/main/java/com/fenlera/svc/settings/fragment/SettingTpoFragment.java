/*
 * Settings page for a real-time information alarm opt-in, shown as one toggle. When the view is
 * built, the stored flag from SettingsData sets the toggle. A tap then leads to subscribing, an
 * under-14 notice, or an unsubscribe confirmation, and afterwards sets the toggle back to its
 * pre-tap state. Subscribe and unsubscribe both set mTpo first and send an MRKG0002 request. Its
 * success reply saves mTpo, redraws the toggle from it, broadcasts the alarm init action and shows
 * a result dialog; its failure only shows a toast, and an MRKG_0001 failure shows a blocking
 * dialog that closes the host activity.
 */
package com.fenlera.svc.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TpoData;

public class SettingTpoFragment extends Fragment implements APIInstance.OnConnectionListener, View.OnClickListener {

    private final String TAG = SettingTpoFragment.class.getSimpleName();

    private Activity mActivity;
    private MemberData mMemberData;
    private TpoData mTpoData;
    private SettingsData mSettingsData;

    private ToggleButton btn_realtime_infomation;

    /**
     * Current or requested status string: "Y" checks the toggle and "U" takes the not-yet-set
     * branch in onClick. It is overwritten before each request, so the reply handlers read the
     * requested value.
     */
    private String mTpo;

    private boolean isInitTpo = false;
    /**
     * Single-button dialog; each builder replaces this reference, so the listeners dismiss only
     * the latest one.
     */
    private TmoneySettingDialog tmoneySettingDialog;
    /**
     * Two-button unsubscribe confirmation built in onClick.
     */
    private TmoneyDialog tmoneyVerticalDialog;
    private Resources mRes = null;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setHasOptionsMenu(true);
        mActivity = getActivity();
        Context context = getActivity().getApplicationContext();
        mMemberData = MemberData.getInstance(context);
        mTpoData = TpoData.getInstance(context);
        mSettingsData = SettingsData.getInstance(context);
        mRes = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.setting_tpo_fragment, container, false);

        btn_realtime_infomation = (ToggleButton) v.findViewById(R.id.btn_realtime_infomation);
        btn_realtime_infomation.setOnClickListener(this);
        // The toggle is checked only when the stored value is exactly "Y"; TextUtils.equals treats
        // null as unequal, so null unchecks it.
        mTpo = mSettingsData.getTpoAlarmYN();
        changeTpoToggle(TextUtils.equals("Y", mTpo));

        TextView tv_realtime_descript = (TextView) v.findViewById(R.id.tv_realtime_descript);
        TEtc.getInstance().fromHtml(tv_realtime_descript, mRes.getString(R.string.setting_realtime_info_description));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Closes only the single-button dialog shown after a successful subscribe.
     */
    private View.OnClickListener DialogAgreeOkListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(tmoneySettingDialog != null) {
                tmoneySettingDialog.dismiss();
            }

        }
    };

    /**
     * Confirm button of the unsubscribe dialog: both dialogs are dismissed, then the OFF request
     * is sent.
     */
    private View.OnClickListener DialogAgreeFailListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(tmoneySettingDialog != null) {
                tmoneySettingDialog.dismiss();
            }

            if(tmoneyVerticalDialog != null) {
                tmoneyVerticalDialog.dismiss();
            }

            unsubscribeTPONew();
        }
    };

    /**
     * Dismisses whichever dialogs exist without sending anything.
     */
    private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(tmoneySettingDialog != null) {
                tmoneySettingDialog.dismiss();
            }

            if(tmoneyVerticalDialog != null) {
                tmoneyVerticalDialog.dismiss();
            }
        }
    };

    /**
     * Neither the back key nor an outside touch closes this dialog; only its button does, and it
     * also finishes the host activity.
     */
    private void errorDialog() {
        tmoneySettingDialog = new TmoneySettingDialog(getActivity(), mRes.getString(R.string.msg_err_select_setting), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tmoneySettingDialog.dismiss();
                getActivity().finish();
            }
        }, mRes.getString(R.string.btn_check));
        tmoneySettingDialog.setCanceledOnTouchOutside(false);
        tmoneySettingDialog.setCancelable(false);
        tmoneySettingDialog.show();
    }

    private void completeSettingDialog() {
        // Outside touches are blocked, but unlike errorDialog setCancelable(false) is not called
        // here.
        tmoneySettingDialog = new TmoneySettingDialog(getActivity(), mRes.getString(R.string.msg_setting_realtime_infomation_descript), DialogAgreeOkListner, mRes.getString(R.string.btn_check));
        tmoneySettingDialog.setCanceledOnTouchOutside(false);
        tmoneySettingDialog.show();
    }

    private void completeStopDialog() {
        tmoneySettingDialog = new TmoneySettingDialog(getActivity(), mRes.getString(R.string.msg_setting_realtime_stop_descript), DialogCancelListner, mRes.getString(R.string.btn_check));
        tmoneySettingDialog.setCanceledOnTouchOutside(false);
        tmoneySettingDialog.show();
    }

    private void success() {

        try {
            changeTpoToggle(TextUtils.equals("Y", mTpo));
            startAlarm();
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        // A reply that comes after the page is gone keeps the setting but shows no dialog.
        if(!isAdded()) return;

        // "Y" shows the subscribe result and the OFF status value shows the stop result; any other
        // value, such as the under-14 status, shows no dialog.
        if(TextUtils.equals("Y", mTpo))
            completeSettingDialog();
        else if(TextUtils.equals(TpoData.TpoStatus.OFF.get(), mTpo))
            completeStopDialog();

    }

    /**
     * API 요청
     */
    private void unsubscribeTPONew() {
        // mTpo is set before the request so the success handler stores and displays the requested
        // state.
        mTpo = TpoData.TpoStatus.OFF.get();
        changeTPOState(TpoData.TpoStatus.OFF);
    }

    private void subscribeTPONew() {
        // Members the over-14 check rejects get the UNDER14 status sent instead of ON.
        if(mMemberData.isMktpOver14()) {
            mTpo = TpoData.TpoStatus.ON.get();
            changeTPOState(TpoData.TpoStatus.ON);
        } else {
            mTpo = TpoData.TpoStatus.UNDER14.get();
            changeTPOState(TpoData.TpoStatus.UNDER14);
        }
    }

    private void changeTPOState(TpoData.TpoStatus tpoStatus) {
        // Sends the member's manage number and the status string; this fragment receives the reply
        // through onConnectionSuccess or onConnectionError.
        new MRKG0002Instance(getContext(), this).execute(mMemberData.getManageNumber(), tpoStatus.get(), true);
    }

    /**
     * 토글 button 상태 변경
     */
    public void changeTpoToggle(boolean bool) {
        btn_realtime_infomation.setChecked(bool);
    }

    private void startAlarm() {
        // Explicit broadcast of the INIT_ALARM action to AlarmManagerReceiver after each
        // successful change.
        TEtc.getInstance().sendBroadcast(getActivity(),
                AlarmManagerReceiver.class,
                "com.fenlera.action.INIT_ALARM");
    }

    @Override
    public void onClick(View v) {
        // A tap that KeyboardHelper.isClickOneTime rejects is ignored entirely, including the
        // toggle revert below.
        if(!KeyboardHelper.isClickOneTime()) return;

        switch (v.getId() ) {
            case R.id.btn_realtime_infomation:
                // Open dialogs are dismissed first so repeated taps never stack them.
                if(tmoneySettingDialog != null)
                    tmoneySettingDialog.dismiss();
                if(tmoneyVerticalDialog != null)
                    tmoneyVerticalDialog.dismiss();

                // ToggleButton flips its checked state before onClick runs, so in the set-state
                // branch isChecked() is the state the user asked for: checked subscribes,
                // unchecked opens the unsubscribe confirmation.
                if("U".equals(mTpo)) {
                    // 미설정시
                    if(mMemberData.isMktpOver14()) {
                        // 14세 이상
                        subscribeTPONew();
                    } else {
                        // 14세 미만자에게
                        tmoneySettingDialog = new TmoneySettingDialog(getActivity(), mRes.getString(R.string.msg_setting_realtime_infomation_descript_14), DialogCancelListner, mRes.getString(R.string.btn_check));
                        tmoneySettingDialog.setCanceledOnTouchOutside(false);
                        tmoneySettingDialog.show();
                    }
                } else {
                    // 이미 설정이 진행
                    if (btn_realtime_infomation.isChecked()) {
                        subscribeTPONew();
                    } else {
                        tmoneyVerticalDialog = TEtc.getInstance().TmoneyDialog(mActivity, mRes.getString(R.string.msg_setting_infomation_service_descript), DialogAgreeFailListner,
                                DialogCancelListner, mRes.getString(R.string.btn_receive_cancle), mRes.getString(R.string.btn_cancel), false);
                        tmoneyVerticalDialog.setCanceledOnTouchOutside(false);
                        tmoneyVerticalDialog.show();
                    }
                }

                // Undoes the tap's flip. For example, an unchecked toggle tapped becomes checked,
                // subscribe is sent, and it is set back to unchecked until success() redraws it
                // from mTpo.
                changeTpoToggle(!btn_realtime_infomation.isChecked());
                break;
        }
    }

    /**
     * Connection API
     *
     */

    @Override
    public void onConnectionSuccess(String strApi, ResponseDTO responseDto) {
        // An MRKG_0001 reply only redraws from mTpo; an MRKG_0002 reply first saves mTpo to
        // SettingsData so the stored flag matches what the server accepted.
        if(responseDto.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001)) {
            changeTpoToggle(TextUtils.equals("Y", mTpo));
            success();

        } else if(responseDto.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002)) {
            mSettingsData.setTpoAlarmYN(mTpo);
            success();
        }
    }

    @Override
    public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
        // An MRKG_0001 failure blocks the page with errorDialog, whose button closes the activity.
        if(eApi.equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001)) {
            errorDialog();

        } else if(eApi.equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0002)) {
            // Only a toast is shown. The toggle stays at its pre-tap state because onClick already
            // reverted it.
            // The page may be gone by the time the reply comes, so the activity and resources
            // kept at onCreate are used.
            TEtc.getInstance().ToastShow(mActivity, mRes.getString(R.string.toast_msg_err_update_setting));
        }
    }

}
