/*
 * Binds notice records to rows of a drag-sortable list and reuses row views through a ViewHolder
 * kept in each row's tag. getView shows the body text up to its first '|', a formatted timestamp,
 * and dimmed colours for read items. It also wires a remove button, and a row click for items with
 * a non-empty getLckMvmnVal. Both clicks find the row's current list position and call into
 * MypageNoticeListActivity, and do nothing when the context is another kind. The list is shared by
 * reference with callers, and remove and setResultList change it without notifying, so the caller
 * must call notifyDataSetChanged.
 */
package com.fenlera.svc.mypage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobeta.android.dslv.DragSortListView;
import com.fenlera.R;
import com.fenlera.dto.PushResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.svc.mypage.activity.MypageNoticeListActivity;

import java.util.ArrayList;

public class MypageNoticeAdapter extends BaseAdapter {
    private final static String TAG = MypageNoticeAdapter.class.getSimpleName();

    // 리스트에 넣을 데이터
    private ArrayList<PushResultData> mList;

    private final Context mContext;
    private final LayoutInflater mInflater;

    public MypageNoticeAdapter(Context c, ArrayList<PushResultData> list) {
        mContext = c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PushResultData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an id does not stay with an item when rows are dragged
        // or removed.
        return position;
    }

    public ArrayList<PushResultData> getList()
    {
        return mList;
    }

    // 한 항목이 될 View를 생성한다.
    // XML 레이아웃을 inflate한다.

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = null;
        final ViewHolder holder;

        // convertView가 null인 경우만 새로 만든다.
        if (convertView == null) {
            holder = new ViewHolder();
            // attachToRoot is false because the ListView adds the returned row itself; the holder
            // is filled and the font applied only here, once per newly inflated row.
            result = mInflater.inflate(R.layout.item_layout, parent, false);
            // 뷰 참조 정보를 갖는다.
            holder.mypage_notice_title = (TextView) result.findViewById(R.id.mypage_notice_title);
            holder.mypage_notice_item = (LinearLayout) result.findViewById(R.id.mypage_notice_item);
            holder.mypage_notice_day = (TextView) result.findViewById(R.id.mypage_notice_day);
            holder.drag_remove = (ImageView) result.findViewById(R.id.drag_remove);
            AppManager.getInstance(mContext).setFont((ViewGroup) result);
            result.setTag(holder);
        } else {
            result = convertView;
            // A recycled row carries the holder stored when it was first inflated, so findViewById
            // is not repeated.
            holder = (ViewHolder) result.getTag();
        }

        // Guards against a position past the end, for example when the shared list shrank before
        // the list redrew; such a row is returned still showing its earlier content.
        if (mList.size() > position) {
            final PushResultData item = mList.get(position);
            final String title = item.getNtfcBody();
            try {
                // The regex [||] is a character class matching a single '|', so a body of
                // "Title|detail" shows "Title"; a null body throws and the catch shows an empty
                // title.
                final String[] parts = title.split("[||]");
                holder.mypage_notice_title.setText(parts[0]);
            } catch (Exception e) {
                holder.mypage_notice_title.setText("");
            }

            final String date = item.getDsptDtm();
            // Needs at least 12 characters laid out as yyyyMMddHHmm: "123456789012" becomes
            // "1234.56.78 90:12". A shorter or null value throws here, outside the try, and
            // getView fails.
            final String formattedString = date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);

            // getUserCfmYn must be non-null; "Y" picks the dimmed colours and the dim close icon,
            // and any other value picks the normal colours.
            if (item.getUserCfmYn().equals("Y")) {
                holder.mypage_notice_day.setTextColor(ContextCompat.getColor(mContext,R.color.common_gray_35));
                holder.mypage_notice_title.setTextColor(ContextCompat.getColor(mContext,R.color.common_darkgray_40));
                holder.drag_remove.setBackgroundResource(R.drawable.btn_close_dim);
            } else {
                holder.mypage_notice_day.setTextColor(ContextCompat.getColor(mContext,R.color.common_greycolor_80));
                holder.mypage_notice_title.setTextColor(ContextCompat.getColor(mContext,R.color.common_darkgreycolor));
            }

            holder.mypage_notice_day.setText(formattedString);

            holder.drag_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof MypageNoticeListActivity) {
                        LogHelper.d(TAG, "[getView] Instance is MypageNoticeListActivity ");
                        // Climbs four parents from the button to reach the DragSortListView and
                        // passes the view two levels up to getPositionForView, so the layout
                        // nesting must stay as it is or the cast fails. The position is looked up
                        // at click time instead of using the captured position.
                        DragSortListView parent = (DragSortListView) ((View) v.getParent().getParent().getParent()).getParent();
                        int removeTargetPosition = parent.getPositionForView((View) v.getParent().getParent());
                        ((MypageNoticeListActivity) mContext).removeFromAdapter(removeTargetPosition);
                    }
                }
            });
            // Only items with a non-empty getLckMvmnVal are clickable; the else branch clears the
            // listener so a recycled row does not keep the one set for an earlier item.
            if (!TextUtils.isEmpty(mList.get(position).getLckMvmnVal())) {
                holder.mypage_notice_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DragSortListView parent = (DragSortListView) ((View) v.getParent().getParent().getParent()).getParent();
                        int getItemTargetPosition = parent.getPositionForView((View) v.getParent().getParent());
                        // The resolved position is checked against the current list size before
                        // the item is read.
                        if (mList.size() > getItemTargetPosition) {
                            if (mContext instanceof MypageNoticeListActivity) {
                                LogHelper.d(TAG, mList.get(getItemTargetPosition).getNtfcSno());
                                ((MypageNoticeListActivity) mContext).getDetailSuccess(mList.get(getItemTargetPosition));
                            }
                        }
                    }
                });
            } else {
                holder.mypage_notice_item.setOnClickListener(null);
            }
        }

        return result;
    }

    /**
     * Removes the first element equal to push and does not redraw.
     */
    public void remove(PushResultData push) {
        mList.remove(push);
    }

    /**
     * Swaps the list reference without notifying; the caller must refresh the view.
     */
    public void setResultList(ArrayList<PushResultData> l) {
        mList = l;
    }

    // 자주 사용할 뷰들의 findViewById() 결과를 저장하고 있는 객체.
    // ListView의 한 항목이 될 뷰가 생성될 때 붙여지고,
    // 한 항목의 뷰가 setTag() 메서드를 통해 저장한다.
    // 한 항목이 리턴될 때 이 뷰를 getTag() 메서드로 참조하여 사용한다.
    private class ViewHolder {
        private TextView mypage_notice_title;
        private TextView mypage_notice_day;
        private LinearLayout mypage_notice_item;
        private ImageView drag_remove;
    }

}
