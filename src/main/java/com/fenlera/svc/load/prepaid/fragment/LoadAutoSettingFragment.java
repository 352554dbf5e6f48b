/*
 * Lets the user switch automatic loading on or off and pick a base amount and a load amount from
 * two resource string lists. The choice is kept in step with the host activity and, for checkbox
 * toggles, with the server. onCreate takes the shared TmoneyData and Resources, onCreateView binds
 * the widgets, and onActivityCreated restores the saved state and then replays onCheckedChanged
 * once. Every change goes through onLoadAutoSettingChanged, which reports the enabled flag and
 * digit-only amounts to the activity and, when asked, sends them with an MBR0005Instance request.
 * The mIsCreate flag makes that first replayed call skip the request.
 */
package com.fenlera.svc.load.prepaid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0005Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.Utils;

public class LoadAutoSettingFragment extends Fragment  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final String TAG = LoadAutoSettingFragment.class.getSimpleName();
    /**
     * Host activity, set in onAttach and cleared in onDetach; every notification checks it for
     * null first.
     */
    private OnLoadAutoSettingListener mOnLoadAutoSettingListener;

    private CheckBox cbAutoLoad;
    private ViewGroup vgLoadAutoInfo;
    private TextView tvLoadAutoOff;
    private Button btnBaseAmount;
    private Button btnLoadAmount;

    private TmoneyData mTmoneyData;
    private TmoneyDialogSinglechoice mBaseAmountDialog;
    private TmoneyDialogSinglechoice mLoadAmountDialog;

    private String[] mBaseAmountList;
    private String[] mLoadAmountList;

    /**
     * Indexes into mBaseAmountList and mLoadAmountList. Both start at 0, so the first entry is
     * shown when no saved amount matches.
     */
    private int mBaseAmountPosition = 0;
    private int mLoadAmountPosition = 0;

    /**
     * One-shot flag set just before the initial replay in onActivityCreated; the next
     * onLoadAutoSettingChanged call clears it instead of sending a server request.
     */
    private boolean mIsCreate = false;

    private Resources mRes = null;

    /**
     * Stores the picked index, shows the entry text on the button, closes the dialog and notifies
     * the activity with bPress false, so picking an amount alone never sends the server request.
     */
    private AdapterView.OnItemClickListener OnBaseAmountItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mBaseAmountPosition = position;
            btnBaseAmount.setText(mBaseAmountList[mBaseAmountPosition]);

            if(mBaseAmountDialog != null)
                mBaseAmountDialog.dismiss();

            onLoadAutoSettingChanged(false);
        }
    };


    /**
     * Same flow as the base amount picker, applied to the load amount.
     */
    private AdapterView.OnItemClickListener OnLoadAmountItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mLoadAmountPosition = position;
            btnLoadAmount.setText(mLoadAmountList[mLoadAmountPosition]);

            if(mLoadAmountDialog != null)
                mLoadAmountDialog.dismiss();

            onLoadAutoSettingChanged(false);
        }
    };

    /**
     * Strips non-digits from the selected entries and reports them as ints when the box is
     * checked, or false with 0 and 0 when it is not. A request follows only when bPress is true,
     * mIsCreate is false and getCrcmCd() is non-empty. It sends the digit strings plus "Y" or "N"
     * for the checkbox state.
     */
    private void onLoadAutoSettingChanged(boolean bPress)
    {
        String strBaseAmount = Utils.removeCharExceptNumber(mBaseAmountList[mBaseAmountPosition]);
        String strLoadAmount = Utils.removeCharExceptNumber(mLoadAmountList[mLoadAmountPosition]);

        if(mOnLoadAutoSettingListener != null)
        {
            if(cbAutoLoad.isChecked())
                mOnLoadAutoSettingListener.onLoadAutoSettingChanged(true, Utils.getParseInt(strBaseAmount), Utils.getParseInt(strLoadAmount));
            else
                mOnLoadAutoSettingListener.onLoadAutoSettingChanged(false, 0, 0);
        }

        // Consumes the flag set by onActivityCreated, so restoring saved settings reports them to
        // the activity without sending them again.
        if(mIsCreate)
        {
            mIsCreate = false;
        }
        else
        {
            if(bPress && !TextUtils.isEmpty(mTmoneyData.getCrcmCd()))
            {
                boolean isAutoEnable = cbAutoLoad.isChecked();

                new MBR0005Instance(getActivity(), new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eAPIId, String requestID, String message) {
                        try {
                            // getActivity() returns null once the fragment is detached, which
                            // would throw here; the catch keeps a late error callback from
                            // crashing.
                            TEtc.getInstance().ToastShow(getActivity().getApplicationContext(), mRes.getString(R.string.toast_str_auto_charge_fail_mag));
                        } catch (Exception e) {
                            // exception occurred when showing toast. do nothing.
                        }
                    }

                    // A successful response needs no handling, since the checkbox and panel
                    // already show the new state.
                    @Override
                    public void onConnectionSuccess(String apiId, ResponseDTO responseDTO) {

                    }
                }).execute(strBaseAmount, strLoadAmount, isAutoEnable==true?"Y":"N");
            }
        }
    }

    public LoadAutoSettingFragment() {
    }

    /**
     * Runs after onCreate, so mRes and mTmoneyData are ready, and after onCreateView, so the
     * widgets are bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mBaseAmountList = mRes.getStringArray(R.array.load_base_amount_select);
        mLoadAmountList = mRes.getStringArray(R.array.load_amount_select);

        // Only the digits of the stored base amount are parsed. The box starts checked only when
        // auto load is enabled and this number is above 0.
        int nSavedBaseAmount = Utils.getParseInt(Utils.removeCharExceptNumber(mTmoneyData.getAutoBaseAmount()));

        // setChecked below fires onCheckedChanged only if the state actually changes, and that
        // call consumes this flag, so it is set again before the explicit replay.
        mIsCreate = true;
        // 저장된 값이 있을 경우만 로드 자동설정을 ON 한다.
        if(mTmoneyData.getAutoLoadEnable() == true && nSavedBaseAmount > 0)
        {
            cbAutoLoad.setChecked(true);
        }
        else
        {
            cbAutoLoad.setChecked(false);
        }

        if(mTmoneyData.getAutoLoadEnable()) {
            // Entries are compared with the stored string after dropping commas and the 원 sign,
            // e.g. "10,000원" becomes "10000". If nothing matches, the index keeps its previous
            // value.
            for (int i = 0; i < mBaseAmountList.length; i++) {
                String strBaseAmount = mBaseAmountList[i].replaceAll(",", "").replaceAll("원", "");
                if (mTmoneyData.getAutoBaseAmount().equals(strBaseAmount)) {
                    mBaseAmountPosition = i;
                    break;
                }
            }

            for (int i = 0; i < mLoadAmountList.length; i++) {
                String strLoadAmount = mLoadAmountList[i].replaceAll(",", "").replaceAll("원", "");
                if (mTmoneyData.getAutoLoadAmount().equals(strLoadAmount)) {
                    mLoadAmountPosition = i;
                    break;
                }
            }
        }

        btnBaseAmount.setText(mBaseAmountList[mBaseAmountPosition]);
        btnLoadAmount.setText(mLoadAmountList[mLoadAmountPosition]);

        mIsCreate = true;
        // Replays the checkbox handler once so the visibility matches the state and the activity
        // receives the restored amounts; with mIsCreate true, no request is sent.
        onCheckedChanged(cbAutoLoad, cbAutoLoad.isChecked());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast itself throws ClassCastException when the context is not an Activity, and a
        // host that does not implement the listener is rejected the same way.
        Activity activity = (Activity)context;
        if (!(activity instanceof OnLoadAutoSettingListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet LoadAutoSettingFragment.OnLoadAutoSettingListener");
        }

        mOnLoadAutoSettingListener = (OnLoadAutoSettingListener)activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogHelper.d(TAG, ">>>>> " + isChecked);
        if(isChecked)
        {
            vgLoadAutoInfo.setVisibility(View.VISIBLE);
            tvLoadAutoOff.setVisibility(View.GONE);
        }
        else
        {
            vgLoadAutoInfo.setVisibility(View.GONE);
            tvLoadAutoOff.setVisibility(View.VISIBLE);
        }

        onLoadAutoSettingChanged(true);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored whenever KeyboardHelper.isClickOneTime() returns false.
        if(!KeyboardHelper.isClickOneTime())
            return;

        if(view.getId() == R.id.btn_auto_pop)
        {
            // The popup is tracked per view id, so this button opens or closes its own popup.
            if(PostPopMenu.isShowing(view.getId()))
                PostPopMenu.close(view.getId());
            else
                PostPopMenu.show(getActivity(), LoadAutoSettingFragment.this, view,  "", "");
        }
        else if(view.getId() == R.id.btn_close)
        {
            if(PostPopMenu.isShowing())
                PostPopMenu.close();
        }
        else if(view.getId() == R.id.btn_base_amount)
        {
            // Each click builds a new dialog and replaces the stored one; the item handler
            // dismisses whichever was stored last.
            mBaseAmountDialog = new TmoneyDialogSinglechoice(getActivity(), mBaseAmountList, OnBaseAmountItemClick);
            mBaseAmountDialog.show();
        }
        else if(view.getId() == R.id.btn_load_amount)
        {
            mLoadAmountDialog = new TmoneyDialogSinglechoice(getActivity(), mLoadAmountList, OnLoadAmountItemClick);
            mLoadAmountDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        setHasOptionsMenu(true);

        // getActivity() is available here because onCreate follows onAttach.
        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
        mRes = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.load_auto_setting_fragment, container, false);

        cbAutoLoad = (CheckBox)view.findViewById(R.id.cb_auto_load);
        cbAutoLoad.setOnCheckedChangeListener(this);

        vgLoadAutoInfo = (ViewGroup)view.findViewById(R.id.vg_load_auto_info);
        tvLoadAutoOff = (TextView)view.findViewById(R.id.tv_load_auto_off);
        btnBaseAmount = (Button)view.findViewById(R.id.btn_base_amount);
        btnBaseAmount.setOnClickListener(this);
        btnLoadAmount = (Button)view.findViewById(R.id.btn_load_amount);
        btnLoadAmount.setOnClickListener(this);

        view.findViewById(R.id.btn_auto_pop).setOnClickListener(LoadAutoSettingFragment.this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener makes later callbacks, such as a dialog pick after detaching, skip
        // the activity notification.
        if(mOnLoadAutoSettingListener != null)
        {
            mOnLoadAutoSettingListener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes any open PostPopMenu when the fragment pauses.
        if(PostPopMenu.isShowing())
        {
            PostPopMenu.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
