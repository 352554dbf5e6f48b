/*
 * Lets the user pick a base amount and a load amount for automatic loading, each from a
 * string-array resource through a single-choice dialog. Every change is reported to the hosting
 * activity, which must implement OnLoadAutoSettingListener. The checkbox is forced on and hidden
 * when the activity is created, so the info panel stays visible and reports carry true with both
 * parsed amounts. The selected positions live in fields shared by the dialogs' item listeners and
 * onLoadAutoSettingChanged. A pop menu opened from the auto pop button is closed on pause.
 */
package com.fenlera.svc.load.prepaid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.log.LogHelper;
import com.fenlera.view.Utils;

public class LoadAutoSettingEnableFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Button btnBaseAmount;
    private Button btnLoadAmount;
    private CheckBox cbAutoLoad;
    private TmoneyDialogSinglechoice mBaseAmountDialog;
    private String[] mBaseAmountList;
    private TmoneyDialogSinglechoice mLoadAmountDialog;
    private String[] mLoadAmountList;
    private OnLoadAutoSettingListener mOnLoadAutoSettingListener;
    private final String TAG = LoadAutoSettingEnableFragment.class.getSimpleName();
    private TextView tvLoadAutoOff;
    private ViewGroup vgLoadAutoInfo;
    /**
     * Indexes into the two arrays. Both start at 0, so the first entry of each array is the
     * default until the user picks another.
     */
    private int mBaseAmountPosition = 0;
    private int mLoadAmountPosition = 0;
    /**
     * Stores the chosen index, shows its text on the button, closes the dialog and reports the new
     * pair; the dialog is constructed with this same array.
     */
    private AdapterView.OnItemClickListener OnBaseAmountItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            mBaseAmountPosition = arg2;
            btnBaseAmount.setText(mBaseAmountList[mBaseAmountPosition]);
            if (mBaseAmountDialog != null) {
                mBaseAmountDialog.dismiss();
            }
            onLoadAutoSettingChanged();
        }
    };
    private AdapterView.OnItemClickListener OnLoadAmountItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            mLoadAmountPosition = arg2;
            btnLoadAmount.setText(mLoadAmountList[mLoadAmountPosition]);
            if (mLoadAmountDialog != null) {
                mLoadAmountDialog.dismiss();
            }
            onLoadAutoSettingChanged();
        }
    };

    /**
     * Strips commas and the won sign before parsing, so an entry such as "10,000원" reaches
     * Utils.getParseInt as "10000". When the checkbox is unchecked, zero is reported for both
     * amounts.
     */
    private void onLoadAutoSettingChanged() {
        if (mOnLoadAutoSettingListener != null) {
            if (cbAutoLoad.isChecked()) {
                mOnLoadAutoSettingListener.onLoadAutoSettingChanged(true,
                        Utils.getParseInt(mBaseAmountList[mBaseAmountPosition].replaceAll(",", "").replaceAll("원", "")),
                        Utils.getParseInt(mLoadAmountList[mLoadAmountPosition].replaceAll(",", "").replaceAll("원", "")));
            } else {
                mOnLoadAutoSettingListener.onLoadAutoSettingChanged(false, 0, 0);
            }
        }
    }

    /**
     * Runs after onCreateView, so the views already exist; the arrays must be loaded before the
     * button texts are set from them.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources res = getActivity().getResources();
        mBaseAmountList = res.getStringArray(R.array.load_base_amount_select);
        mLoadAmountList = res.getStringArray(R.array.load_amount_select);
        // setChecked fires the listener registered in onCreateView only when the state actually
        // changes. The direct call to onCheckedChanged below makes the panel and the report follow
        // the checked state either way.
        cbAutoLoad.setChecked(true);
        cbAutoLoad.setVisibility(View.GONE);
        btnBaseAmount.setText(mBaseAmountList[mBaseAmountPosition]);
        btnLoadAmount.setText(mLoadAmountList[mLoadAmountPosition]);
        onCheckedChanged(cbAutoLoad, cbAutoLoad.isChecked());
    }

    /**
     * Fails fast with a ClassCastException when the host does not implement
     * OnLoadAutoSettingListener; the cast to Activity assumes the context is an activity.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        if (activity instanceof OnLoadAutoSettingListener) {
            mOnLoadAutoSettingListener = (OnLoadAutoSettingListener) activity;
            return;
        }
        throw new ClassCastException(new StringBuilder(String.valueOf(activity.toString()))
                .append(" must implemenet LoadAutoSettingEnableFragment.OnLoadAutoSettingListener").toString());
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogHelper.d(TAG, new StringBuilder(">>>>> ").append(isChecked).toString());
        if (isChecked) {
            vgLoadAutoInfo.setVisibility(View.VISIBLE);
        } else {
            vgLoadAutoInfo.setVisibility(View.GONE);
        }
        // Reports after every toggle, including the direct call made from onActivityCreated.
        onLoadAutoSettingChanged();
    }

    public void onClick(View v) {
        // Every branch below is skipped unless KeyboardHelper.isClickOneTime() returns true.
        if (KeyboardHelper.isClickOneTime()) {
            if (v.getId() == R.id.btn_auto_pop) {
                // The auto pop button toggles the menu keyed by its own id.
                if (PostPopMenu.isShowing(R.id.btn_auto_pop)) {
                    PostPopMenu.close(R.id.btn_auto_pop);
                } else {
                    PostPopMenu.show(getActivity(), this, v, "", "");
                }
            } else if (v.getId() == R.id.btn_close) {
                if (PostPopMenu.isShowing()) {
                    PostPopMenu.close();
                }
            } else if (v.getId() == R.id.btn_base_amount) {
                // A new dialog is built on each click and replaces the stored one, which the item
                // listener later dismisses.
                mBaseAmountDialog = new TmoneyDialogSinglechoice(getActivity(), this.mBaseAmountList,
                        this.OnBaseAmountItemClick);
                mBaseAmountDialog.show();
            } else if (v.getId() == R.id.btn_load_amount) {
                mLoadAmountDialog = new TmoneyDialogSinglechoice(getActivity(), this.mLoadAmountList,
                        this.OnLoadAmountItemClick);
                mLoadAmountDialog.show();
            }
        }
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.load_auto_setting_fragment, container, false);
        cbAutoLoad = (CheckBox) v.findViewById(R.id.cb_auto_load);
        cbAutoLoad.setOnCheckedChangeListener(this);
        vgLoadAutoInfo = (ViewGroup) v.findViewById(R.id.vg_load_auto_info);
        btnBaseAmount = (Button) v.findViewById(R.id.btn_base_amount);
        btnBaseAmount.setOnClickListener(this);
        btnLoadAmount = (Button) v.findViewById(R.id.btn_load_amount);
        btnLoadAmount.setOnClickListener(this);
        tvLoadAutoOff = (TextView) v.findViewById(R.id.tv_load_auto_off);
        // Nothing in this fragment makes the off notice visible again.
        tvLoadAutoOff.setVisibility(View.GONE);
        View btnPostPop = v.findViewById(R.id.btn_auto_pop);
        btnPostPop.setOnClickListener(this);
        return v;
    }

    /**
     * With the listener dropped, later selections and toggles report nothing.
     */
    public void onDetach() {
        super.onDetach();
        if (mOnLoadAutoSettingListener != null) {
            mOnLoadAutoSettingListener = null;
        }
    }

    public void onPause() {
        super.onPause();
        if (PostPopMenu.isShowing()) {
            PostPopMenu.close();
        }
    }

    public void onResume() {
        super.onResume();
    }
}
