/*
 * Shows the NFC card-tagging wait screen, with a guide image chosen from the device's antenna
 * location and a toast reminder that repeats while the user has not tagged. initNFCCardAccess
 * builds a repeating Timer that shows one shared Toast every nfc_card_timer_duration milliseconds.
 * onPause, onStop and onDestroyView cancel it, and onResume rebuilds it; a null timer field means
 * no reminder is scheduled. When no antenna location is stored, onCreateView asks the admin server
 * for it. Both listener callbacks then redraw the image through mRootView with isCheck false, so
 * each created view makes at most one request.
 */
package com.fenlera.svc.nfc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.AdminData;

import java.util.Timer;
import java.util.TimerTask;

public class NfcTransferTaggingFragment extends TmoneyFragment implements View.OnClickListener, AdminInterface.OnAdminInterfaceListener {

    private static final String TAG = NfcTransferTaggingFragment.class.getSimpleName();

    /**
     * Non-null only while the reminder is scheduled; onResume relies on null to decide whether to
     * start it again.
     */
    private Timer timer;
    private Toast toast;
    /**
     * Kept so the admin callbacks, which receive no view, can update the guide image; stays null
     * until onCreateView has run.
     */
    private View mRootView =null;

    public static NfcTransferTaggingFragment newInstance() {
        return new NfcTransferTaggingFragment();
    }

    private void initNFCCardAccess() {
        // Created once per schedule and reused by every timer tick.
        toast = Toast.makeText(getActivity().getApplicationContext(), getString(R.string.toast_tmoneycard_main_nfc_no_action), Toast.LENGTH_SHORT);
        timer = new Timer();
        // The first toast comes after one period and then repeats at the same period, both read
        // from nfc_card_timer_duration. A cancelled Timer cannot schedule again, so a new one is
        // made each time.
        timer.schedule(new NFCTimerTask(), mRes.getInteger(R.integer.nfc_card_timer_duration), mRes.getInteger(R.integer.nfc_card_timer_duration));
    }

    private void showNFCCardAccessMessage() {
        // Called from the Timer's own thread through NFCTimerTask, not from the main thread.
        toast.show();
    }

    private void stopNFCCardAccessMessage() {
        // After the first call the null check makes further calls from onPause, onStop and
        // onDestroyView do nothing; resetting to null lets onResume restart the reminder.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 관리서버에 안테나 위치정보 요청하는 함수
     */
    private void reqAntenaPosition() {
        // Each request gets a new AdminInterface with this fragment as listener, and the request
        // data has no fields set here. The reply comes back through onReceivedAdminResult or
        // onReceivedAdminError.
        AdminInterface adminInterface = new AdminInterface(getContext());
        adminInterface.setOnAdminInterfaceListener(this);
        AdminRequestData requestData = new AdminRequestData();
        adminInterface.requestAdminAntennaInfo(requestData);
    }

    /**
     * 단말의 안테나 위치에 따라 화면에 노출되는 이미지를 설정한다.
     */
    private void setAntenaPos(View view, boolean isCheck) {
        // An empty or null code means the location has not been fetched yet.
        String antenaPos = AdminData.getInstance(getContext()).getLtntLocTypCd();

        LogHelper.d(TAG, "ANTENA Position = " + antenaPos);
        // isCheck is true only when called from onCreateView. The callbacks pass false, so an
        // empty answer falls through to the default image instead of starting another request.
        if (TextUtils.isEmpty(antenaPos) && isCheck) {
            reqAntenaPosition();
            return;
        }

        ImageView ivNfcTagging = (ImageView)view.findViewById(R.id.ivNfcTagging);
        String antenaPos1 = getResources().getString(R.string.antenna_locaion_1);
        String antenaPos2 = getResources().getString(R.string.antenna_locaion_2);
        String antenaPos3 = getResources().getString(R.string.antenna_locaion_3);

        // Calling equals on the resource strings keeps a null code from throwing; a null or
        // unknown code lands on the sample02 default.
        if (antenaPos1.equals(antenaPos)) {
            ivNfcTagging.setImageResource(R.drawable.img_guide_sample01);
        } else if(antenaPos2.equals(antenaPos)) {
            ivNfcTagging.setImageResource(R.drawable.img_guide_sample02);
        } else if(antenaPos3.equals(antenaPos)) {
            ivNfcTagging.setImageResource(R.drawable.img_guide_sample03);
        } else {
            //default
            ivNfcTagging.setImageResource(R.drawable.img_guide_sample02);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNFCCardAccess();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNfcContactWaitCancel:
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;

            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nfc_transfer_tagging_fragment, null);
        view.findViewById(R.id.btnNfcContactWaitCancel).setOnClickListener(this);

        // 중간처리 안내문구
        TEtc.getInstance().fromHtml((TextView) view.findViewById(R.id.tvNfcContactWaitText1), mRes.getString(R.string.nfc_contact_wait_tv_text1));

        AppManager.getInstance(getActivity()).setFont((ViewGroup) view);
        setAntenaPos(view, true);
        // Saved here for the admin callbacks that call setAntenaPos after the server replies.
        mRootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopNFCCardAccessMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopNFCCardAccessMessage();
    }

    @Override
    public void onReceivedAdminError(int errorCode, String errorMsg) {
        // On failure the stored value is still empty, so the default image is shown; passing false
        // prevents another request.
        setAntenaPos(mRootView, false);
    }

    @Override
    public void onReceivedAdminResult(AdminResult result) {
        setAntenaPos(mRootView, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated starts the first timer; this guard restarts it only after a lifecycle
        // callback has cancelled it.
        if (timer == null)
            initNFCCardAccess();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopNFCCardAccessMessage();
    }

    /**
     * Cancels any running reminder and schedules a new one, so the next toast again waits a full
     * period.
     */
    public void resetNFCCardAccessMessage() {
        stopNFCCardAccessMessage();
        initNFCCardAccess();
    }

    /**
     * Each tick only shows the shared toast; stopping is done by cancelling the owning Timer.
     */
    private class NFCTimerTask extends TimerTask {
        @Override
        public void run() {
            showNFCCardAccessMessage();
        }
    }

}
