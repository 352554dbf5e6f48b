/*
 * Shows the tagging wait screen with a fixed layout and no antenna lookup. It renders the HTML
 * notice, wires the cancel button to finish the activity, and runs a repeating Timer that shows
 * one Toast over and over until the user acts. onActivityCreated starts the timer, and onPause,
 * onStop and onDestroyView cancel it. onResume restarts it only when the timer field is null.
 */
package com.fenlera.svc.nfc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.manager.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class NfcTransferTaggingReloadFragment extends TmoneyFragment implements View.OnClickListener {

    /**
     * Null means no reminder is scheduled.
     */
    private Timer timer;
    private Toast toast;

    public static NfcTransferTaggingReloadFragment newInstance() {
        return new NfcTransferTaggingReloadFragment();
    }

    private void initNFCCardAccess() {
        // getText keeps any styling held in the string resource, unlike getString.
        toast = Toast.makeText(getActivity().getApplicationContext(), getText(R.string.toast_tmoneycard_main_nfc_no_action), Toast.LENGTH_SHORT);
        timer = new Timer();
        // The delay and the period are both nfc_card_timer_duration milliseconds. A new Timer is
        // made each time because a cancelled Timer cannot schedule again.
        timer.schedule(new NFCTimerTask(), mRes.getInteger(R.integer.nfc_card_timer_duration), mRes.getInteger(R.integer.nfc_card_timer_duration));
    }

    private void showNFCCardAccessMessage() {
        toast.show();
    }

    private void stopNFCCardAccessMessage() {
        // After the first call, further calls from the lifecycle hooks do nothing until the timer
        // is rebuilt.
        if (timer != null) {
            timer.cancel();
            timer = null;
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
                // Finishes the whole host activity, not just this fragment.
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
        View view = inflater.inflate(R.layout.nfc_transfer_tagging_reload_fragment, null);
        view.findViewById(R.id.btnNfcContactWaitCancel).setOnClickListener(this);

        // 중간처리 안내문구
        TEtc.getInstance().fromHtml((TextView) view.findViewById(R.id.tvNfcContactWaitText1), mRes.getString(R.string.nfc_contact_wait_tv_text1));

        AppManager.getInstance(getActivity()).setFont((ViewGroup) view);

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
    public void onResume() {
        super.onResume();
        // The first start comes from onActivityCreated; this brings the reminder back only after a
        // cancel.
        if (timer == null)
            initNFCCardAccess();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopNFCCardAccessMessage();
    }

    private class NFCTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's thread each period.
            showNFCCardAccessMessage();
        }
    }

}
