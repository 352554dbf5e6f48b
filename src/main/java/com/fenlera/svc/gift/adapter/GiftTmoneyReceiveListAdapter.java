/*
 * Binds a list of received wallet gifts to list rows, or a single "nothing received" row, for an
 * Android list view. Callers fill the backing list with addNothingItem or addList, and each of
 * these also sets a flag that getView reads to choose between the content panel and the empty
 * panel. A gift row shows the sender, amount, send time, kind icon and state icon; a waiting gift
 * also shows accept and refuse buttons. The row and both buttons carry their position as a tag, so
 * one shared click listener can tell which gift was tapped. Which row has its message open is held
 * in a single index set through setMessageView, and contact lookup checks permissions against the
 * activity given through setActivity.
 */
package com.fenlera.svc.gift.adapter;

import android.Manifest;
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
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.GIFT0011GiftRowDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.ContactsUtil;
import com.fenlera.utils.PermissionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiftTmoneyReceiveListAdapter extends BaseAdapter
{
    private Activity mActivity;
    private Context mContext;
    private ArrayList<GIFT0011GiftRowDTO> mResultList;
    /**
     * Threshold in the same unit as getPynAmt: a waiting gift of at least this amount gets a
     * refuse button, while a smaller one gets only accept.
     */
    private final int SHOW_CANCEL_BUTTON_AMOUNT = 50000;
    private View.OnClickListener mOnClickListView = null;
    /**
     * Position of the row whose message panel is open; the default -1 matches no position, so
     * every row starts collapsed.
     */
    private int mMessageView = -1;
    /**
     * Decides in getView between gift rows and the empty panel, and holds whatever the most recent
     * add call set.
     */
    private boolean mHasReceiveGift = false;

    public GiftTmoneyReceiveListAdapter(Context context)
    {
        // Keeps the application context for inflating rows and looking up contacts; the permission
        // checks in getView use mActivity instead.
        mContext = context.getApplicationContext();
    }

    /**
     * 지갑선물 받은 내역이 없을경우
     * @param result1ARowDTO
     */
    public void addNothingItem(GIFT0011GiftRowDTO result1ARowDTO)
    {
        // The placeholder row only makes getCount return 1 so that one row is drawn; because the
        // flag is false, getView shows the empty panel for it whatever its content.
        mHasReceiveGift = false;

        if(mResultList == null)
            mResultList = new ArrayList<>();
        mResultList.add(result1ARowDTO);
    }

    /**
     * 선물받은 목록 추가
     */
    public void addList(List<GIFT0011GiftRowDTO> list)
    {
        // Appends to any rows already held; a placeholder left by addNothingItem is then drawn as
        // a gift row, since the flag applies to every row.
        mHasReceiveGift = true;
        if (mResultList == null)
            mResultList = new ArrayList<>();
        mResultList.addAll(list);
    }
    @Override
    public int getCount() {
        // A list that does not exist yet counts as zero rows, so the adapter can be attached
        // before any add call.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public GIFT0011GiftRowDTO getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
    }

    /**
     * 최초 기프트 정보를 받을때 전체 교체용
     * @param list
     */
    public void changeList(ArrayList<GIFT0011GiftRowDTO> list) {
        // A list must already exist, since clear is called on it. The old list object is emptied
        // before it is dropped, so an argument that is the object returned by getList arrives
        // empty. The flag is left unchanged and keeps its value from the last add call.
        mResultList.clear();
        mResultList = null;
        mResultList = list;
        LogHelper.d("TT", "notifyDataSetChanged  m_List" + "  " + mResultList.size());
        this.notifyDataSetChanged();
    }

    public ArrayList<GIFT0011GiftRowDTO> getList() {
        // Returns the backing list itself, so changes the caller makes to it show up in the
        // adapter.
        return  mResultList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored and a new row is inflated on every call, so no state carries over
        // from a recycled row; fonts are then applied to the whole row tree.
        View rootView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gift_tmoney_receive_list_adapter, parent, false);
        AppManager.getInstance(mContext).setFont((ViewGroup) rootView);

        RelativeLayout llContent = (RelativeLayout)rootView.findViewById(R.id.llGiftTmoneyReceiveListContents);
        LinearLayout llNothing = (LinearLayout)rootView.findViewById(R.id.llGiftTmoneyReceiveListNothing);
        // The size check sends a position past the end of the list to the empty panel instead of
        // failing.
        if(mHasReceiveGift && mResultList.size() > position)
        {
            llContent.setVisibility(View.VISIBLE);
            llNothing.setVisibility(View.GONE);

            final GIFT0011GiftRowDTO dto = mResultList.get(position);
            ImageView ivGiftTmoneyReceiveListIcon = (ImageView)rootView.findViewById(R.id.ivGiftTmoneyReceiveListIcon);
            TextView tvGiftTmoneyReceiveListTel = (TextView)rootView.findViewById(R.id.tvGiftTmoneyReceiveListTel);
            TextView tvGiftTmoneyReceiveListAmount = (TextView)rootView.findViewById(R.id.tvGiftTmoneyReceiveListAmount);
            TextView tvGiftTmoneyReceiveListDate = (TextView)rootView.findViewById(R.id.tvGiftTmoneyReceiveListDate);
            TextView tvGiftTmoneyReceiveListMessage = (TextView)rootView.findViewById(R.id.tvGiftTmoneyReceiveListMessage);
            ImageView ivGiftTmoneyReceiveListState = (ImageView)rootView.findViewById(R.id.ivGiftTmoneyReceiveListState);
            LinearLayout llGiftTmoneyReceiveListButtons = (LinearLayout)rootView.findViewById(R.id.btnGiftTmoneyReceiveListButtons);
            Button btnGiftTmoneyReceiveListAccept = (Button)rootView.findViewById(R.id.btnGiftTmoneyReceiveListAccept);
            Button btnGiftTmoneyReceiveListRefuse = (Button)rootView.findViewById(R.id.btnGiftTmoneyReceiveListRefuse);
            LinearLayout llGiftTmoneyReceiveListMessage = (LinearLayout)rootView.findViewById(R.id.llGiftTmoneyReceiveListMessage);
            ImageView ivGiftTmoneyReceiveListUpDown = (ImageView)rootView.findViewById(R.id.ivGiftTmoneyReceiveListUpDown);

            // A single listener serves the row and both buttons, and it reads these tags to find
            // the gift that was tapped.
            llContent.setTag(position);
            btnGiftTmoneyReceiveListAccept.setTag(position);
            btnGiftTmoneyReceiveListRefuse.setTag(position);

            // The kind code is trimmed before the comparison, so a padded SIMPLE code still gets
            // the simple icon; any other code gets the basic icon.
            String gnrlSmpcDvsCd = dto.getGnrlSmpcDvsCd().trim();

            //전화번호 연락처 이름으로 표시
            if(PermissionUtils.isGranted(mActivity,
                    Manifest.permission.GET_ACCOUNTS) && PermissionUtils.isGranted(mActivity,
                    Manifest.permission.READ_CONTACTS)) {
                // When both contact permissions are granted, the sender's number is replaced by
                // the contact name from ContactsUtil; otherwise the raw number is shown.
                String szPhone = ContactsUtil.getInstance(mContext).getContactName(dto.getSndrMbphNo());
                tvGiftTmoneyReceiveListTel.setText(szPhone);
            } else {
                tvGiftTmoneyReceiveListTel.setText(dto.getSndrMbphNo());
            }

            if(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode().equals(gnrlSmpcDvsCd))
            {
                ivGiftTmoneyReceiveListIcon.setImageResource(R.drawable.ic_gift_kind_simple);
            }
            else
            {
                ivGiftTmoneyReceiveListIcon.setImageResource(R.drawable.ic_gift_kind_basic);
            }

            /** 클릭 이벤트 */
            if(mOnClickListView != null)
            {
                // With no listener set, the row and its buttons get no click handler, and because
                // isEnabled returns false the list itself delivers no item clicks.
                llContent.setOnClickListener(mOnClickListView);
                btnGiftTmoneyReceiveListAccept.setOnClickListener(mOnClickListView);
                btnGiftTmoneyReceiveListRefuse.setOnClickListener(mOnClickListView);
            }

            /** 메세지 아래 화살표 */
            if(mMessageView == position)
            {
                // Only the row that matches mMessageView opens its message and points its arrow
                // up; every other row collapses.
                llGiftTmoneyReceiveListMessage.setVisibility(View.VISIBLE);
                ivGiftTmoneyReceiveListUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
            }
            else
            {
                llGiftTmoneyReceiveListMessage.setVisibility(View.GONE);
                ivGiftTmoneyReceiveListUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
            }

            /** 상태 표시와 버튼 보이기 */
            String giftSta = dto.getGiftStaCd();
            if(TextUtils.equals(giftSta, CodeConstants.GIFT_ITEM_STATE.WAITING.getCode()))
            {
                ivGiftTmoneyReceiveListState.setImageResource(R.drawable.ic_waiting);  //대기
                llGiftTmoneyReceiveListButtons.setVisibility(View.VISIBLE);
                // Example: a waiting gift of 30000 shows only accept, and one of 50000 shows both
                // accept and refuse.
                if (dto.getPynAmt() >= SHOW_CANCEL_BUTTON_AMOUNT) {
                    btnGiftTmoneyReceiveListRefuse.setVisibility(View.VISIBLE);
                } else {
                    btnGiftTmoneyReceiveListRefuse.setVisibility(View.GONE);
                }
            }
            else if(TextUtils.equals(giftSta, CodeConstants.GIFT_ITEM_STATE.CANCEL_SENDER.getCode()) || TextUtils.equals(giftSta, CodeConstants.GIFT_ITEM_STATE.CANCEL_RECEIVER.getCode()))
            {
                ivGiftTmoneyReceiveListState.setImageResource(R.drawable.ic_cancle);  //취소
                llGiftTmoneyReceiveListButtons.setVisibility(View.GONE);
            }
            else
            {
                // A state code that matches none of the branches leaves the state icon and button
                // bar as the layout inflates them.
                if (TextUtils.equals(giftSta, CodeConstants.GIFT_ITEM_STATE.COMPLETE_RECEIVE.getCode())){

                    ivGiftTmoneyReceiveListState.setImageResource(R.drawable.ic_complete); //수신완료
                    llGiftTmoneyReceiveListButtons.setVisibility(View.GONE);
                }
            }


            //보낸시간
            String strDate = "1900.01.01 00:00";
            // A yyyyMMddHHmmss stamp is reformatted down to minutes, dropping the seconds; a null
            // stamp or a ParseException leaves the fallback text in place, and the error is only
            // logged.
            SimpleDateFormat beforeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat afterFormat  = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            try
            {
                if(dto.getSendDtm() != null)
                {
                    Date date = beforeFormat.parse(dto.getSendDtm());
                    strDate = afterFormat.format(date.getTime());
                }

            }catch (ParseException e)
            {
                LogHelper.e("GiftTmoneyReceiveListAdapter", LogHelper.printStackTraceToString(e));
            }

            // MoneyHelper.getKor formats the raw amount for display.
            tvGiftTmoneyReceiveListAmount.setText(MoneyHelper.getKor(dto.getPynAmt()));
            tvGiftTmoneyReceiveListDate.setText(strDate);

            //받은 메세지
            if(dto.getSendMsgCtt() != null)
                tvGiftTmoneyReceiveListMessage.setText(dto.getSendMsgCtt().trim());
        }
        else
        {
            // Reached for every row while the flag is false, and for any position past the end of
            // the list.
            llContent.setVisibility(View.GONE);
            llNothing.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Rows are never enabled as list items, so taps work only through the click listener set
        // on the row views.
        return false;
    }

    public void setOnClickListener(View.OnClickListener o)
    {
        // Only rows drawn after this call pick up the listener, because getView attaches it while
        // building each row.
        mOnClickListView = o;
    }

    public void setMessageView(int nPosition)
    {
        // Does not call notifyDataSetChanged, so the open message changes only when the rows are
        // next drawn; passing -1 closes every row.
        mMessageView = nPosition;
    }

    public void clearList()
    {
        // Empties the list but leaves the flag as it was and does not notify the view.
        if(mResultList != null)
            mResultList.clear();
    }

    public void setActivity(Activity activity)
    {
        // Used only for the two contact permission checks in getView.
        this.mActivity = activity;
    }

}
