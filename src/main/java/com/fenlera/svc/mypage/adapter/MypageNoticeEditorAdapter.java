/*
 * Binds notice records to rows of a checkable ListView in edit mode, showing the same trimmed
 * title and formatted timestamp as the normal notice list. Each getView looks its views up again
 * and sets the checkbox from the ListView's checked state. The checkbox is made non-focusable and
 * non-clickable so taps reach the ListView, which owns the checked state. insert moves an item and
 * redraws, while remove and setResultList leave notifying to the caller.
 */
package com.fenlera.svc.mypage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlera.R;
import com.fenlera.dto.PushResultData;
import com.fenlera.manager.AppManager;

import java.util.ArrayList;

public class MypageNoticeEditorAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<PushResultData> mList;

    public MypageNoticeEditorAdapter(Context c, ArrayList<PushResultData> list) {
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
        return position;
    }

    public ArrayList<PushResultData> getList()
    {
        return mList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result = null;

        // convertView가 null인 경우만 새로 만든다.
        if (convertView == null) {
            result = mInflater.inflate(R.layout.item_layout_editor, parent, false);
            AppManager.getInstance(mContext).setFont((ViewGroup) result);
        }else{
            result = convertView;
        }

        TextView title = (TextView)result.findViewById(R.id.mypage_notice_title);
        TextView date = (TextView)result.findViewById(R.id.mypage_notice_day);
        CheckBox checkBox = (CheckBox)result.findViewById(R.id.checkBox_list);

        // No position check is made here, so position must be within the list.
        final PushResultData item = mList.get(position);

        final String str = item.getNtfcBody();
        try {
            // [||] splits on each '|', so only the text before the first bar is shown; a null body
            // lands in the catch and leaves the title empty.
            final String[] parts = str.split("[||]");
            title.setText(parts[0]);
        }catch (Exception e){
            title.setText("");
        }

        final String d = item.getDsptDtm();
        // Expects yyyyMMddHHmm with at least 12 characters: "123456789012" gives "1234.56.78
        // 90:12", and a shorter or null string throws.
        final String formattedString = d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6, 8) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);

        if (item.getUserCfmYn().equals("Y")) {
            date.setTextColor(ContextCompat.getColor(mContext,R.color.common_gray_35));
            title.setTextColor(ContextCompat.getColor(mContext,R.color.common_darkgray_40));
        } else {
            date.setTextColor(ContextCompat.getColor(mContext,R.color.common_greycolor_80));
            title.setTextColor(ContextCompat.getColor(mContext,R.color.common_darkgreycolor));
        }

        date.setText(formattedString);
        // The parent must be a ListView, or this cast throws.
        checkBox.setChecked(((ListView) parent).isItemChecked(position));
        checkBox.setFocusable(false);
        checkBox.setClickable(false);

        return result;
    }

    /**
     * Moves an item: with [A, B, C], insert(A, 2) removes A to give [B, C] and then adds at index
     * 2 to give [B, C, A], so position counts in the list after removal. An item not yet present
     * is simply inserted.
     */
    public void insert(PushResultData push, int position) {
        mList.remove(push);
        mList.add(position, push);
        notifyDataSetChanged();
    }

    public void remove(PushResultData push) {
        mList.remove(push);
    }

    public void setResultList(ArrayList<PushResultData> l) {
        mList = l;
    }
}
