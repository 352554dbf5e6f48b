/*
 * Binds a list of sent wallet gifts to list rows, or a single "nothing sent" row, with one cancel
 * button per row. addNothingItem and addList fill the backing list and set the flag that getView
 * uses to choose between the empty panel and the content panel. A row shows the receiver (or a
 * marketing notice), amount, send time, kind icon and state icon. The row and its cancel button
 * carry their position as a tag, so one shared click listener can identify the gift. An index for
 * the expanded message and the activity used for contact permission checks are both set from
 * outside.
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

public class GiftTmoneySendListAdapter extends BaseAdapter
{
    private Activity mActivity;
    private Context mContext;
    /**
     * Backing rows; the field stays null until an add call, and getCount treats null as zero rows.
     */
    private ArrayList<GIFT0011GiftRowDTO> mResultLGRowList;
    private View.OnClickListener mOnClickListView = null;
    /**
     * Position of the row with its message open; -1 matches no row, so every row starts collapsed.
     */
    private int mMessageView = -1;
    /**
     * Set by the most recent add call; while it is true, every row draws the content panel.
     */
    private boolean mHasSendGift = false;

    public GiftTmoneySendListAdapter(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * 지갑선물 보낸 내역이 없을 경우
     * @param result1ARowDTO
     */
    public void addNothingItem(GIFT0011GiftRowDTO result1ARowDTO)
    {
        // The placeholder only gives getCount one row to draw; its fields are never read, because
        // the flag is false.
        mHasSendGift = false;
        if(mResultLGRowList == null)
            mResultLGRowList = new ArrayList<>();
        mResultLGRowList.add(result1ARowDTO);
    }

    /**
     * 보낸선물 목록 추가
     */
    public void addList(List<GIFT0011GiftRowDTO> list)
    {
        // The flag is set before the append, so if addAll throws, for example with a
        // NullPointerException on a null list, the error is logged and the flag stays true while
        // the rows stay unchanged.
        mHasSendGift = true;
        if(mResultLGRowList == null)
            mResultLGRowList = new ArrayList<>();
        try
        {
            mResultLGRowList.addAll(list);
        }catch (Exception e)
        {
            LogHelper.e("GiftTmoneySendListAdapter", LogHelper.printStackTraceToString(e));
        }

    }
    @Override
    public int getCount()
    {
        return mResultLGRowList == null ? 0 : mResultLGRowList.size();
    }

    @Override
    public GIFT0011GiftRowDTO getItem(int position)
    {
        // Has no guard for a null list or an out-of-range position.
        return mResultLGRowList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
            return position;
    }

    public ArrayList<GIFT0011GiftRowDTO> getList()
    {
        // Returns the backing list itself, not a copy.
        return mResultLGRowList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so no recycled state
        // passes between rows.
        View rootView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gift_tmoney_send_list_adapter, parent, false);
        AppManager.getInstance(mContext).setFont((ViewGroup) rootView);

        RelativeLayout llGiftTmoneySendListContents = (RelativeLayout)rootView.findViewById(R.id.llGiftTmoneySendListContents);
        LinearLayout llGiftTmoneySendListNothing = (LinearLayout)rootView.findViewById(R.id.llGiftTmoneySendListNothing);

        if(mHasSendGift)
        {
            //보낸 선물 목록 표시
            llGiftTmoneySendListContents.setVisibility(View.VISIBLE);
            llGiftTmoneySendListNothing.setVisibility(View.GONE);

            // When the flag is true but the position is past the end of the list, the content
            // panel stays visible and its fields keep their inflated defaults.
            if(mResultLGRowList.size() > position)
            {
                final GIFT0011GiftRowDTO dto = mResultLGRowList.get(position);
                TextView tvGiftTmoneySendListTel = (TextView)rootView.findViewById(R.id.tvGiftTmoneySendListTel);
                TextView tvGiftTmoneySendListAmount = (TextView)rootView.findViewById(R.id.tvGiftTmoneySendListAmount);
                TextView tvGiftTmoneySendListDate = (TextView)rootView.findViewById(R.id.tvGiftTmoneySendListDate);
                TextView tvGiftTmoneySendListMessage = (TextView)rootView.findViewById(R.id.tvGiftTmoneySendListMessage);
                ImageView ivGiftTmoneySendListIcon = (ImageView)rootView.findViewById(R.id.ivGiftTmoneySendListIcon);
                ImageView ivGiftTmoneySendListState = (ImageView)rootView.findViewById(R.id.ivGiftTmoneySendListState);
                LinearLayout llGiftTmoneySendListMessage = (LinearLayout)rootView.findViewById(R.id.llGiftTmoneySendListMessage);
                ImageView ivGiftTmoneySendListUpDown = (ImageView)rootView.findViewById(R.id.ivGiftTmoneySendListUpDown);

                /** 클릭이벤트를 위해서 tag 지정 **/
                llGiftTmoneySendListContents.setTag(position);
                Button btnGiftTmoneySendListCancel = (Button) rootView.findViewById(R.id.btnGiftTmoneySendListCancel);

                btnGiftTmoneySendListCancel.setTag(position);

                // A null or empty kind code becomes an empty string so that the trim and the
                // comparisons below never see null; marketing and simple codes get their own
                // icons, and any other code gets the basic icon.
                String gnrlSmpcDvsCd = "";
                if (!TextUtils.isEmpty(dto.getGnrlSmpcDvsCd())) {
                    gnrlSmpcDvsCd = dto.getGnrlSmpcDvsCd().trim();
                }

                if (TextUtils.equals(gnrlSmpcDvsCd, CodeConstants.GIFT_GNRL_SMPC_DVS_CD.MARKETING_100.getCode())) {
                    ivGiftTmoneySendListIcon.setImageResource(R.drawable.ic_gift_kind_event);
                } else if (TextUtils.equals(gnrlSmpcDvsCd, CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode())) {
                    ivGiftTmoneySendListIcon.setImageResource(R.drawable.ic_gift_kind_simple);
                } else {
                    ivGiftTmoneySendListIcon.setImageResource(R.drawable.ic_gift_kind_basic);
                }

                /** 클릭이벤트 */
                if(mOnClickListView != null)
                {
                    // The expand arrow is made visible only when a listener is set; otherwise it
                    // keeps its visibility from the layout.
                    llGiftTmoneySendListContents.setOnClickListener(mOnClickListView);
                    btnGiftTmoneySendListCancel.setOnClickListener(mOnClickListView);
                    ivGiftTmoneySendListUpDown.setVisibility(View.VISIBLE);
                }

                /** 메세지 아래 화살표 */
                if(mMessageView == position)
                {
                    // Only the row that matches mMessageView opens its message and points its
                    // arrow up.
                    llGiftTmoneySendListMessage.setVisibility(View.VISIBLE);
                    ivGiftTmoneySendListUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
                }
                else
                {
                    llGiftTmoneySendListMessage.setVisibility(View.GONE);
                    ivGiftTmoneySendListUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
                }

                /** 상태 표시와 버튼 보이기 */
                String giftSta = dto.getGiftStaCd();
                // State codes are compared as literals: S1 shows the waiting icon with the cancel
                // button, C1 or D1 shows the cancel icon, and R1 shows the complete icon. Any
                // other code leaves the icon and the button as inflated.
                if(giftSta.equals("S1"))
                {
                    ivGiftTmoneySendListState.setImageResource(R.drawable.ic_waiting);  //대기
                    btnGiftTmoneySendListCancel.setVisibility(View.VISIBLE);
                }
                else if(giftSta.equals("C1") || giftSta.equals("D1"))
                {
                    ivGiftTmoneySendListState.setImageResource(R.drawable.ic_cancle);  //취소
                    btnGiftTmoneySendListCancel.setVisibility(View.GONE);
                }
                else if(giftSta.equals("R1"))
                {
                    ivGiftTmoneySendListState.setImageResource(R.drawable.ic_complete); //수신완료
                    btnGiftTmoneySendListCancel.setVisibility(View.GONE);
                }

                //보낸시간
                String strDate = "1900.01.01 00:00";
                // Reformats a yyyyMMddHHmmss stamp down to minutes; on a ParseException the
                // fallback text stays and the error is only logged.
                SimpleDateFormat beforeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat afterFormat  = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                try
                {
                    Date date = beforeFormat.parse(dto.getSendDtm());
                    strDate = afterFormat.format(date.getTime());
                }catch (ParseException e)
                {
                    LogHelper.e("GiftTmoneySendListAdapter", LogHelper.printStackTraceToString(e));
                }

                //받는 사람 전화번호 주소록 연동
                String szPhone = "";
                // When both contact permissions are granted, the receiver's number is swapped for
                // its contact name; otherwise the raw number is used.
                if(PermissionUtils.isGranted(mActivity,
                        Manifest.permission.GET_ACCOUNTS) && PermissionUtils.isGranted(mActivity,
                        Manifest.permission.READ_CONTACTS)) {
                    szPhone = ContactsUtil.getInstance(mContext).getContactName(dto.getRcvrMbphNo());
                } else {
                    szPhone = dto.getRcvrMbphNo();
                }

                // 마케팅 선물이면 받는 사람대신 안내문구 표시
                if(TextUtils.equals(gnrlSmpcDvsCd, CodeConstants.GIFT_GNRL_SMPC_DVS_CD.MARKETING_100.getCode()))
                {
                    // A MARKETING_100 gift shows a fixed string resource on the receiver line, so
                    // the contact lookup above is not displayed for it.
                    tvGiftTmoneySendListTel.setText(mContext.getString(R.string.str_marketing_gift_success_box_msg));

                }
                else {
                    tvGiftTmoneySendListTel.setText(szPhone);
                }

                // MoneyHelper.getKor formats the raw amount for display.
                tvGiftTmoneySendListAmount.setText(MoneyHelper.getKor(dto.getPynAmt()));
                tvGiftTmoneySendListDate.setText(strDate);
                //보낸 메세지
                tvGiftTmoneySendListMessage.setText(TextUtils.isEmpty(dto.getSendMsgCtt()) ?  "" : dto.getSendMsgCtt().trim());

            }
        }
        else
        {
            //보낸 선물 내역 없음 표시
            llGiftTmoneySendListContents.setVisibility(View.GONE);
            // Shown for every row while the flag is false.
            llGiftTmoneySendListNothing.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Rows are never enabled as list items, so taps arrive only through the listener on the
        // row and the cancel button.
        return false;
    }

    public void setOnClickListener(View.OnClickListener o)
    {
        // Only rows drawn after this call receive the listener.
        mOnClickListView = o;
    }

    public void setMessageView(int nPosition)
    {
        // Does not notify the view, so the change appears only when the rows are next drawn;
        // passing -1 collapses every row.
        mMessageView = nPosition;
    }

    public void clearList()
    {
        // Empties the list but leaves the flag unchanged and does not notify the view.
        if(mResultLGRowList != null)
            mResultLGRowList.clear();
    }

    public void setActivity(Activity activity)
    {
        // Used only for the contact permission checks in getView.
        this.mActivity = activity;
    }

}
