/*
 * Adapter for the account list, with a parallel boolean array that holds each row's checked state.
 * addItem wraps a response entry, and getView inflates or reuses a row, then binds the bank name,
 * masked number and checkbox. A tap on the checkbox or on the whole row toggles that position's
 * flag and redraws the list. getCheckItem turns the flags back into the list of checked items that
 * the dialog validates and sends.
 */
package com.garsato.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.sslio.dto.response.PayMPZC3050Response;

import java.util.ArrayList;

public class PayMethodAccountBottomDialogAdapter extends BaseAdapter implements View.OnClickListener {
    private final ArrayList<PayMethodAccountBottomDialogItem> payMethodBottomDialogListItem = new ArrayList<>();
    private Context mContext;
    /**
     * Indexed like payMethodBottomDialogListItem; it is null until the first row is inflated, so
     * getCheckItem relies on the list having been drawn.
     */
    private boolean[] checkList;

    /**
     * Flips the flag and calls notifyDataSetChanged, so every visible checkbox is rebound from
     * checkList.
     */
    private void setChecked(int position) {
        if (checkList[position])
            checkList[position] = false;
        else
            checkList[position] = true;

        notifyDataSetChanged();
    }

    public void addItem(PayMPZC3050Response.acntInfoLists item) {
        PayMethodAccountBottomDialogItem PMABDItem = new PayMethodAccountBottomDialogItem();
        PMABDItem.setItem(item);
        payMethodBottomDialogListItem.add(PMABDItem);
    }

    /**
     * Walks the flags by index and collects the matching items; for example, flags [true, false,
     * true] return items 0 and 2 in that order.
     */
    public ArrayList<PayMethodAccountBottomDialogItem> getCheckItem() {
        ArrayList<PayMethodAccountBottomDialogItem> item = new ArrayList<>();
        for (int i = 0; i < checkList.length; i++)
            if (checkList[i])
                item.add(payMethodBottomDialogListItem.get(i));
        return item;
    }

    @Override
    public int getCount() {
        return payMethodBottomDialogListItem.size();
    }

    @Override
    public PayMethodAccountBottomDialogItem getItem(int position) {
        return payMethodBottomDialogListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mContext = parent.getContext();
        PayMethodAccountBottomDialogItem item = getItem(position);

        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pay_method_account_bottom_dialog_list_item, parent, false);

            holder = new Holder();

            holder.itemCheck = (CheckBox) convertView.findViewById(R.id.dialog_list_item_cb);
            holder.itemImg = (ImageView) convertView.findViewById(R.id.dialog_list_item_img);
            holder.itemTv1 = (TextView) convertView.findViewById(R.id.dialog_list_item_tv1);
            holder.itemTv2 = (TextView) convertView.findViewById(R.id.dialog_list_item_tv2);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_layout);

            AppManager.getInstance(mContext).setFont(holder.itemTv1);
            AppManager.getInstance(mContext).setFont(holder.itemTv2);

            // Built when the first row view is inflated, or when the item count has changed, sized to
            // the item count at that moment. The first account starts checked, so it needs at least one item.
            if (checkList == null || checkList.length != payMethodBottomDialogListItem.size()) {
                checkList = new boolean[payMethodBottomDialogListItem.size()];
                for (int i = 0; i < payMethodBottomDialogListItem.size(); i++)
                    checkList[i] = false;
                checkList[0] = true;
            }

            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        holder.itemTv1.setText(item.getItemName());
        holder.itemTv2.setText(item.getItemService());
        // The checkbox state always comes from checkList rather than from the reused view, so a
        // recycled row shows the state of the position it now displays.
        holder.itemCheck.setChecked(checkList[position]);
        // Listeners are replaced on every bind, so a reused row toggles the position it now shows.
        // The checkbox and the row layout toggle the same flag. For example, with three rows the
        // first draw gives [true, false, false], and a tap on the third row's layout makes it
        // [true, false, true].
        holder.itemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(position);
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(position);
            }
        });

        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Cached in the row's tag, so a reused row skips findViewById and font setup.
     */
    private class Holder {
        CheckBox itemCheck;
        ImageView itemImg;
        TextView itemTv1;
        TextView itemTv2;
        LinearLayout itemLayout;
    }
}
