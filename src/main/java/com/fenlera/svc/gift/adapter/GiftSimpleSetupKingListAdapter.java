/*
 * Shows one row per setup entry in a list, each with a receiver name and a detail panel that
 * expands for one row at a time. getView inflates a fresh row for every position, picks a panel
 * from the entry's status code (and, for "1010", its type code), and fills it through
 * showInputView or showNormalView. Every row's controls carry the same tag map (position, row
 * view, entry), so one shared click listener can tell which row and entry was touched. Only the
 * row whose position equals mMessageView is expanded and gets the stored listeners attached to its
 * inner controls. The listeners and the expanded position must therefore be set before the rows
 * that use them are drawn.
 */
package com.fenlera.svc.gift.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.ContactsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftSimpleSetupKingListAdapter extends BaseAdapter {
    private String TAG = getClass().getName();
    private Context mContext = null;
    private ArrayList<SimpleSetupInfoResultData> mSimpleSetupResultList = null;
    /**
     * Position of the single expanded row. It starts at -1, which matches no position because
     * positions start at 0, so every row begins collapsed.
     */
    private int mMessageView = -1;
    /**
     * Chooses the row layout in getView and whether the row's divider1 view is toggled along with
     * the panel.
     */
    private boolean isSetting = false;


    /**
     * The three listeners stay null until their setters run. Apart from the row header, they are
     * attached only to controls in the expanded row.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = null;
    private View.OnClickListener mOnClickListener = null;
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = null;

    public GiftSimpleSetupKingListAdapter(Context context, boolean isSetting) {
        // Only the application context is kept, so inflation, strings and display metrics all go
        // through it and the adapter never holds the passed Activity.
        mContext = context.getApplicationContext();
        this.isSetting = isSetting;
    }

    /**
     * Fills the editable panel with the entry's current low-limit, fixed and monthly amounts and
     * its approval choice, then returns the panel hidden; getView decides whether it becomes
     * visible.
     */
    private LinearLayout showInputView(View view, SimpleSetupInfoResultData data, Map dic) {
        LinearLayout linearLayoutInput = (LinearLayout) view.findViewById(R.id.llSimpleSetupSendListInput);
        ImageView iconIV = (ImageView) view.findViewById(R.id.ivSimpleSetupSendStatusIcon);
        iconIV.setVisibility(View.VISIBLE);
        iconIV.setImageResource(R.drawable.ic_waiting);


        linearLayoutInput.setVisibility(View.GONE);

        Button btnLowLimitAmount = (Button) view.findViewById(R.id.btnSimpleSetupSendInputLowLimitAmount);
        Button btnManual = (Button) view.findViewById(R.id.btnSimpleSetupSendInputAmount);
        Button btnDelete = (Button) view.findViewById(R.id.btnSimpleSetupSendInputReject);
        Button btnApply = (Button) view.findViewById(R.id.btnSimpleSetupSendInputAccept);
        ImageButton btnApproveHelp = (ImageButton) view.findViewById(R.id.btnSimpleSetupSendInputApproveHelp);


        EditText etMonthLimitAmount = (EditText) view.findViewById(R.id.etSimpleSetupSendInputMonthLimitAmount);
        RadioGroup radioGroupApprovalMethod = (RadioGroup) view.findViewById(R.id.rgSimpleSetupSendInput);
        RadioButton radioButtonAutoApproval = (RadioButton) view.findViewById(R.id.rbSimpleSetupSendInputApproveAuto);
        RadioButton radioButtonManual = (RadioButton) view.findViewById(R.id.rbSimpleSetupSendInputApproveManual);

        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        DisplayMetrics dm2 = mContext.getApplicationContext().getResources().getDisplayMetrics();
        int width = dm2.widthPixels;
        // On screens narrower than 1440 pixels, both radio buttons get a left padding of 28 raw
        // pixels; wider screens keep the layout's padding.
        if (width < 1440) {
            radioButtonAutoApproval.setPadding(28, 0, 0, 0);
            radioButtonManual.setPadding(28, 0, 0, 0);
        }

        // The same map object goes on every control, so a listener can read "position",
        // "convertView" and the entry back from getTag().
        btnLowLimitAmount.setTag(dic);
        btnManual.setTag(dic);
        btnDelete.setTag(dic);
        btnApply.setTag(dic);
        btnApproveHelp.setTag(dic);

        String lowLimitAmount = MoneyHelper.getKorUnit(data.getLowLimitSetupAmount());
        String staticAmount = MoneyHelper.getKorUnit(data.getSetupAmount());
        String monthLimitAmount = MoneyHelper.getKorUnit(data.getMonthLimitSetupAmount());


        //초기값 세팅
        btnLowLimitAmount.setText(lowLimitAmount);
        btnManual.setText(staticAmount);
        etMonthLimitAmount.setText(monthLimitAmount);
        // Only code "10" checks the automatic option; any other code checks manual. The code must
        // be non-null because equals is called on it.
        if (data.getApproveMethodCode().equals("10")) {
            radioButtonAutoApproval.setChecked(true);
            radioButtonManual.setChecked(false);
        } else {
            radioButtonAutoApproval.setChecked(false);
            radioButtonManual.setChecked(true);
        }

        // The "position" value was stored as an Integer by autoboxing in getView. When it differs
        // from mMessageView, the controls keep their tags but get no listeners.
        if (((Integer) dic.get("position")).intValue() == mMessageView) {
            etMonthLimitAmount.setTag(dic);

            btnLowLimitAmount.setOnClickListener(mOnClickListener);
            btnManual.setOnClickListener(mOnClickListener);
            btnDelete.setOnClickListener(mOnClickListener);
            btnApply.setOnClickListener(mOnClickListener);

            etMonthLimitAmount.setOnFocusChangeListener(mOnFocusChangeListener);


            radioGroupApprovalMethod.setOnCheckedChangeListener(mOnCheckedChangeListener);

            btnApproveHelp.setOnClickListener(mOnClickListener);
        }

        return linearLayoutInput;
    }

    /**
     * isOnGoing comes from getView: 0 shows the cancel box with the waiting icon, while 1 and 2
     * both show the terminate box, with the in-progress or pause icon. Any other value would leave
     * both boxes hidden.
     */
    private LinearLayout showNormalView(View view, SimpleSetupInfoResultData data, Map dic, int isOnGoing) {
        LinearLayout linearLayoutNormal = (LinearLayout) view.findViewById(R.id.llSimpleSetupSendListNormal);
        ImageView iconIV = (ImageView) view.findViewById(R.id.ivSimpleSetupSendStatusIcon);

        linearLayoutNormal.setVisibility(View.GONE);

        TextView tvLowLImitAmount = (TextView) view.findViewById(R.id.tvSimpleSetupSendNormalLowLimitAmount);
        TextView tvAmount = (TextView) view.findViewById(R.id.tvSimpleSetupSendNormalAmount);
        TextView tvMonthLimitAmount = (TextView) view.findViewById(R.id.tvSimpleSetupSendNormalMonthLimitAmount);
        TextView tvApproveMethodCode = (TextView) view.findViewById(R.id.tvSimpleSetupSendNormalApproveMethod);
        TextView tvServiceStartDate = (TextView) view.findViewById(R.id.tvSimpleSetupSendNormalServiceStartDate);

        tvLowLImitAmount.setText(MoneyHelper.getKorUnit(data.getLowLimitSetupAmount()));
        tvAmount.setText(MoneyHelper.getKorUnit(data.getSetupAmount()));
        tvMonthLimitAmount.setText(MoneyHelper.getKorUnit(data.getMonthLimitSetupAmount()));

        if (data.getApproveMethodCode().equals("10")) {
            tvApproveMethodCode.setText(mContext.getString(R.string.gift_simple_setup_approve_auto));
        } else {
            tvApproveMethodCode.setText(mContext.getString(R.string.gift_simple_setup_approve_manual));
        }

        String date = DateTimeHelper.date(data.getServiceStartDate(), ".");

        tvServiceStartDate.setText(date);

        LinearLayout linearLayoutTerminate = (LinearLayout) view.findViewById(R.id.llSimpleSetupSendNormalBtnTerminate);
        LinearLayout linearLayoutCancel = (LinearLayout) view.findViewById(R.id.llSimpleSetupSendNormalBtnCancel);

        // Both boxes are hidden first, so only the one picked below ends up visible.
        linearLayoutTerminate.setVisibility(View.GONE);
        linearLayoutCancel.setVisibility(View.GONE);

        iconIV.setVisibility(View.VISIBLE);
        if (isOnGoing == 0) { //결과 대기
            linearLayoutCancel.setVisibility(View.VISIBLE);
            iconIV.setImageResource(R.drawable.ic_waiting);

            Button btnCancel = (Button) view.findViewById(R.id.btnSimpleSetupSendNormalCancel);
            btnCancel.setTag(dic);
            if (((Integer) dic.get("position")).intValue() == mMessageView) {
                btnCancel.setOnClickListener(mOnClickListener);
            }
        } else if (isOnGoing == 1 || isOnGoing == 2) {
            linearLayoutTerminate.setVisibility(View.VISIBLE);
            if (isOnGoing == 1) {
                iconIV.setImageResource(R.drawable.ic_ing);
            } else if (isOnGoing == 2) {
                iconIV.setImageResource(R.drawable.ic_pause);
            }


            Button btnTerminate = (Button) view.findViewById(R.id.btnSimpleSetupSendNormalTerminate);
            Button btnSendGift = (Button) view.findViewById(R.id.btnSimpleSetupSendNormalSendPoint);

            btnTerminate.setTag(dic);
            btnSendGift.setTag(dic);

            DisplayMetrics dm2 = mContext.getApplicationContext().getResources().getDisplayMetrics();
            int width = dm2.widthPixels;

            // On screens narrower than 720 pixels, the two buttons drop to text size 13, which
            // setTextSize(float) reads as scaled pixels.
            if (width < 720) {
                btnTerminate.setTextSize(13);
                btnSendGift.setTextSize(13);
            }

            if (((Integer) dic.get("position")).intValue() == mMessageView) {
                btnTerminate.setOnClickListener(mOnClickListener);
                btnSendGift.setOnClickListener(mOnClickListener);
            }
        }
        return linearLayoutNormal;
    }

    /**
     * A list must already be held, because clear() runs on the current one. If the same list
     * object is passed in again, clear() empties it first and the adapter ends up with zero rows.
     */
    public void changeList(ArrayList<SimpleSetupInfoResultData> simpleSetupList) {
        mSimpleSetupResultList.clear();
        mSimpleSetupResultList = null;
        mSimpleSetupResultList = simpleSetupList;

        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place without calling notifyDataSetChanged, so the view updates
     * only on its next refresh.
     */
    public void clearList() {
        if (mSimpleSetupResultList != null)
            mSimpleSetupResultList.clear();
    }

    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position before a list
        // is set.
        return mSimpleSetupResultList == null ? 0 : mSimpleSetupResultList.size();
    }

    @Override
    public SimpleSetupInfoResultData getItem(int position) {
        return mSimpleSetupResultList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public ArrayList<SimpleSetupInfoResultData> getList() {
        return mSimpleSetupResultList;
    }

    /**
     * Stores the caller's list by reference and does not refresh the view. Later changes made
     * through getList() or by the caller show up on the next redraw.
     */
    public void setSimpleSetupSendResultList(ArrayList<SimpleSetupInfoResultData> list) {
        mSimpleSetupResultList = list;
    }

    /**
     * Each call inflates a new row from one of two layouts, so no view state carries over between
     * positions. After setFont runs, the row is filled according to the entry's status.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleSetupInfoResultData data = mSimpleSetupResultList.get(position);
        LinearLayout linearLayout = null;
        View view = null;

        if (!isSetting) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.gift_simple_setup_king_list_adapter, parent, false);
        } else {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.gift_simple_setup_king_list_adapter_setting, parent, false);
        }


        AppManager.getInstance(mContext).setFont((ViewGroup) view);

        Map dic = new HashMap();
        dic.put("position", position);
        dic.put("convertView", view);
        dic.put("SimpleSetupInfoResultData", data);

        TextView tvReceiver = (TextView) view.findViewById(R.id.tvSimpleSetupReceiver);

        // The receiver label is built from the contact name that ContactsUtil looks up by the
        // entry's phone number.
        tvReceiver.setText(mContext.getString(R.string.gift_simple_setup_to, ContactsUtil.getInstance(mContext).getContactName(data.getReceiveMemberTelNo())));


        LinearLayout llSimpleSetupSend = (LinearLayout) view.findViewById(R.id.llSimpleSetupSend);
        llSimpleSetupSend.setTag(dic);
        // The row header is the only control that gets the click listener on every row, and only
        // if one has been set.
        if (mOnClickListener != null) {
            llSimpleSetupSend.setOnClickListener(mOnClickListener);
        }

        // Status "1010" with type "10" gives the normal panel in state 0, and "1010" with any
        // other type gives the input panel. "1030" maps to state 1 and "1050" to state 2. Any
        // other status returns the row with only the receiver text, leaving the arrow and panels
        // as inflated.
        String simpleSetupStatusCode = data.getSimpleSetupStatusCode();
        if (simpleSetupStatusCode.equals("1010")) {
            if (data.getSimpleSetupTypeCode().equals("10")) {
                linearLayout = showNormalView(view, data, dic, 0);
            } else {
                linearLayout = showInputView(view, data, dic);
            }
        } else if (simpleSetupStatusCode.equals("1030")) {
            linearLayout = showNormalView(view, data, dic, 1);
        } else if (simpleSetupStatusCode.equals("1050")) {
            linearLayout = showNormalView(view, data, dic, 2);
        } else
            return view;

        ImageView iv = (ImageView) view.findViewById(R.id.ivSimpleSetupSendUpDown);

        // In the expanded row the panel is shown with the up arrow, and the setting layout's
        // divider is also shown. Every other row gets the panel, the divider and the down arrow in
        // their collapsed state.
        if (mMessageView == position) {
            linearLayout.setVisibility(View.VISIBLE);
            if (isSetting) {
                View divider1 = view.findViewById(R.id.divider1);
                divider1.setVisibility(View.VISIBLE);
            }
            iv.setImageResource(R.drawable.btn_notice_arrow_up);
        } else {
            linearLayout.setVisibility(View.GONE);
            if (isSetting) {
                View divider = view.findViewById(R.id.divider1);
                divider.setVisibility(View.GONE);
            }
            iv.setImageResource(R.drawable.btn_notice_arrow_down);
        }

        return view;
    }

    /**
     * Returning false stops the ListView from treating rows as selectable items, so clicks reach
     * the code only through the listeners set on views inside each row.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Does not refresh the list; the new expanded row appears on the next getView. Passing -1
     * collapses all rows.
     */
    public void setMessageView(int nPosition) {
        mMessageView = nPosition;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnClickListener(View.OnClickListener oc) {
        mOnClickListener = oc;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }
}
