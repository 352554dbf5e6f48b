/*
 * Shows received gifts in a list, where each row is either a gift entry or a placeholder for
 * "nothing received". addList and addNothingItem both append to the same list, but each also sets
 * mHasReceiveGift, and getView reads that flag for every row. So whichever add call ran last
 * decides whether the rows show gifts or the placeholder. For a gift row, getView shows the sender
 * (as a contact name when permissions allow), an icon from the affiliate code, a state icon and
 * accept button from the status code, the formatted send time, the amount and the message.
 * setActivity must be called before rows are drawn for the permission check to use the Activity.
 */
package com.fenlera.svc.gift.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.dto.GiftResponseListData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.ContactsUtil;
import com.fenlera.utils.PermissionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiftTmoneyAfltReceiveListAdapter extends BaseAdapter {

    private Context mContext = null;
    private ArrayList<GiftResponseListData> mResultList = null;
    private View.OnClickListener mOnClickListView = null;
    private int mMessageView = -1;
    /**
     * A single flag for the whole list, not per row; the last add call sets it.
     */
    private boolean mHasReceiveGift = false;

    /**
     * Used only for the two permission checks in getView and stays null until setActivity is
     * called.
     */
    private Activity mActivity;

    public GiftTmoneyAfltReceiveListAdapter(Context c) {

        this.mContext = c.getApplicationContext();
    }

    /**
     * Appends the entries, creating the list on first use, and marks the list as holding gifts; it
     * does not call notifyDataSetChanged.
     */
    public void addList(List<GiftResponseListData> entry) {
        mHasReceiveGift = true;
        if (mResultList == null) {
            mResultList = new ArrayList<GiftResponseListData>();
        }

        mResultList.addAll(entry);
    }

    /**
     * Appends a placeholder entry and clears the flag, so every row, including ones added earlier,
     * now renders as the placeholder.
     */
    public void addNothingItem(GiftResponseListData entry) {
        mHasReceiveGift = false;
        if (mResultList == null) {
            mResultList = new ArrayList<GiftResponseListData>();
        }
        mResultList.add(entry);
    }

    /**
     * A list must already be held, because clear() runs on it. Passing the same list object
     * empties it before it is stored, and mHasReceiveGift keeps its previous value.
     */
    public void changeList(ArrayList<GiftResponseListData> list) {
        mResultList.clear();
        mResultList = null;
        mResultList = list;

        LogHelper.d("GiftTmoneyAfltReceiveListAdapter", "notifyDataSetChanged  m_List  " + mResultList.size());
        notifyDataSetChanged();
    }

    public void clearList() {
        if (mResultList != null)
            mResultList.clear();
    }

    public int getCount() {

        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public GiftResponseListData getItem(int p) {

        return mResultList.get(p);
    }

    public long getItemId(int p) {

        return (long) p;
    }

    public ArrayList<GiftResponseListData> getList() {

        return mResultList;
    }

    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.gift_tmoney_receive_list_adapter, parent, false);
        AppManager.getInstance(mContext).setFont((ViewGroup) view);

        RelativeLayout llContents = (RelativeLayout) view.findViewById(R.id.llGiftTmoneyReceiveListContents);
        LinearLayout llNothing = (LinearLayout) view.findViewById(R.id.llGiftTmoneyReceiveListNothing);

        LogHelper.d("GiftTmoneyAfltReceiveListAdapter", mHasReceiveGift + " size:" + mResultList.size() + " position:" + position);
        // 선물을 받은 데이터가 있을때
        if (mHasReceiveGift && mResultList.size() > position) {

            llContents.setVisibility(View.VISIBLE);
            llNothing.setVisibility(View.GONE);

            String tel = "";
            String date = "";
            String amount = "";
            GiftResponseListData data = mResultList.get(position);

            ImageView mIvIcon = (ImageView) view.findViewById(R.id.ivGiftTmoneyReceiveListIcon);
            TextView mTvTel = (TextView) view.findViewById(R.id.tvGiftTmoneyReceiveListTel);
            TextView mTvAmount = (TextView) view.findViewById(R.id.tvGiftTmoneyReceiveListAmount);
            TextView mTvDate = (TextView) view.findViewById(R.id.tvGiftTmoneyReceiveListDate);
            TextView mTvMessage = (TextView) view.findViewById(R.id.tvGiftTmoneyReceiveListMessage);

            ImageView mIvState = (ImageView) view.findViewById(R.id.ivGiftTmoneyReceiveListState);
            LinearLayout mLlButtons = (LinearLayout) view.findViewById(R.id.btnGiftTmoneyReceiveListButtons);
            Button mBtnAccept = (Button) view.findViewById(R.id.btnGiftTmoneyReceiveListAccept);
            Button mBtnRefuse = (Button) view.findViewById(R.id.btnGiftTmoneyReceiveListRefuse);
            LinearLayout linearLayoutMessage = (LinearLayout) view.findViewById(R.id.llGiftTmoneyReceiveListMessage);
            ImageView ivUpDown = (ImageView) view.findViewById(R.id.ivGiftTmoneyReceiveListUpDown);
            //refuse 필요없어서 삭제
            mBtnRefuse.setVisibility(View.GONE);

            // The tags hold the row index as an Integer, so the shared listener can look up the
            // entry with getItem.
            llContents.setTag(position);
            mBtnAccept.setTag(position);

            // The contact name is used only when both permissions are granted. Otherwise the raw
            // sender number is shown.
            if (PermissionUtils.isGranted(mActivity, Manifest.permission.GET_ACCOUNTS) && PermissionUtils.isGranted(mActivity, Manifest.permission.READ_CONTACTS)) {
                tel = ContactsUtil.getInstance(mContext).getContactName(data.getSndrMbphNo());
            } else {
                tel = data.getSndrMbphNo();
            }

            mTvTel.setText(tel);

            //아이콘 설정
            if (TextUtils.equals(data.getAfltCd(), CodeConstants.GIFT_AFLT_CD.HAPPY.getCode())) {
                mIvIcon.setImageResource(R.drawable.ic_gift_kind_partner_hh);
            } else if (TextUtils.equals(data.getAfltCd(), CodeConstants.GIFT_AFLT_CD.AIA.getCode())) {
                mIvIcon.setImageResource(R.drawable.ic_gift_kind_partner_aia);
            } else {
                mIvIcon.setImageResource(R.drawable.ic_gift_kind_partner);
            }

            if (mOnClickListView != null) {
                llContents.setOnClickListener(mOnClickListView);

                mBtnAccept.setOnClickListener(mOnClickListView); // 수락버튼
            }

            // Only the expanded row shows the message section, with the up arrow; all other rows
            // collapse it.
            if (mMessageView == position) {
                linearLayoutMessage.setVisibility(View.VISIBLE);
                ivUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
            } else {
                linearLayoutMessage.setVisibility(View.GONE);
                ivUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
            }

            // 아이콘
            String status = data.getStaCd();
            // Waiting shows the accept button box. The two cancel states and completed receipt
            // hide it. Any other status leaves both the state icon and the button box as set in
            // the layout.
            if (TextUtils.equals(status, CodeConstants.GIFT_ITEM_STATE.WAITING.getCode())) // 수락 대기
            {
                mIvState.setImageResource(R.drawable.ic_waiting);
                mLlButtons.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(status, CodeConstants.GIFT_ITEM_STATE.CANCEL_SENDER.getCode()) ||
                    TextUtils.equals(status, CodeConstants.GIFT_ITEM_STATE.CANCEL_RECEIVER.getCode())) {
                mIvState.setImageResource(R.drawable.ic_cancle);
                mLlButtons.setVisibility(View.GONE);
            } else if (TextUtils.equals(status, CodeConstants.GIFT_ITEM_STATE.COMPLETE_RECEIVE.getCode())) // 수락 완료
            {
                mIvState.setImageResource(R.drawable.ic_complete);
                mLlButtons.setVisibility(View.GONE);
            }

            // The send time is expected as a 14-digit timestamp and is reformatted to "yyyy.MM.dd
            // HH:mm". A null or unparseable value leaves the fixed default set here.
            SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            date = "1900.01.01 00:00";
            try {
                if (data.getSendDtm() != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

                    Date dt = parseFormat.parse(data.getSendDtm());
                    date = dateFormat.format(dt.getTime());
                }

            } catch (ParseException e) {
                LogHelper.e("GiftTmoneyAfltReceiveListAdapter", LogHelper.printStackTraceToString(e));
            }

            amount = MoneyHelper.getKor(data.getGiftAmt());

            mTvAmount.setText(amount);
            mTvDate.setText(date);
            // The message is trimmed before display. A null message leaves the layout's own text.
            if (data.getSendMsgCtt() != null) {
                mTvMessage.setText(data.getSendMsgCtt().trim());
            }

        } else {  // 받은 선물이 없을때..

            // This branch covers both the placeholder entry and any position past the list's end.
            LinearLayout linearLayoutMessage = (LinearLayout) view.findViewById(R.id.llGiftTmoneyReceiveListMessage);
            linearLayoutMessage.setVisibility(View.GONE);
            llContents.setVisibility(View.GONE);
            llNothing.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Clicks still arrive through the listeners on llContents and the accept button.
     */
    public boolean isEnabled(int p) {

        //false 를 주면 클릭 반응이 없다.
        return false;
    }

    public void setActivity(Activity activity) {

        mActivity = activity;
    }

    /**
     * Does not refresh the list; the expanded row changes on the next getView.
     */
    public void setMessageView(int nPosition) {

        mMessageView = nPosition;
    }

    public void setOnClickListener(View.OnClickListener ocl) {

        // The listener is stored here and attached in getView to each gift row's content area and
        // accept button.
        mOnClickListView = ocl;
    }

}
