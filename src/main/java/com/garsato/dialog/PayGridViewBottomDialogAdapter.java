/*
 * Backs a grid of icon-and-label cells for a bottom dialog. Callers fill an in-memory list with
 * addGirdViewItem and empty it with deleteAll. getView inflates or reuses a cell, then binds the
 * label and image for the item at that position. Image size depends on the item's VIEW_TYPE and on
 * whether it has a URL. A URL is loaded with Glide; without one, the image fills the cell with a
 * white drawable.
 */
package com.garsato.dialog;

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

import com.bumptech.glide.Glide;
import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.utils.PayDM;

import java.util.ArrayList;

public class PayGridViewBottomDialogAdapter extends BaseAdapter {
    /**
     * Rows in display order, read directly by getCount and getItem; neither addGirdViewItem nor
     * deleteAll calls notifyDataSetChanged, so changes appear only when the grid next redraws.
     */
    ArrayList<PayGridViewBottomDialogItem> subMenuItem = new ArrayList<PayGridViewBottomDialogItem>();

    Context mContext;

    public void addGirdViewItem(String name, String code,String imgUrl, PayGridViewBottomDialog.VIEW_TYPE viewType) {
        PayGridViewBottomDialogItem item = new PayGridViewBottomDialogItem();
        item.setData(name, code,imgUrl, viewType);
        subMenuItem.add(item);
    }

    public void deleteAll() {
        subMenuItem.clear();
    }
    @Override
    public int getCount() {
        return subMenuItem.size();
    }

    @Override
    public PayGridViewBottomDialogItem getItem(int position) {
        return subMenuItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Taken from the parent on every bind, so Glide, the font setup and the drawable lookup
        // all use the context that hosts the grid.
        mContext = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.pay_gridview_bottom_dialog_item, parent, false);

            // Runs only when a fresh cell is inflated, and always before PayDM.dp is called
            // further down in this method.
            PayDM.CREATE(mContext);
        }

        PayGridViewBottomDialogItem item = getItem(position);


        ImageView imageView = (ImageView) convertView.findViewById(R.id.dialog_grid_item_img);

        TextView textView0 = (TextView) convertView.findViewById(R.id.dialog_grid_item_tv0);
        AppManager.getInstance(mContext).setFont(textView0);

        String name = item.getName();
        String url =item.getImgUrl();
        PayGridViewBottomDialog.VIEW_TYPE view_type = item.getViewType();

        if (TextUtils.isEmpty(name)) {
            // Visibility is set in both branches because a reused cell may still be hidden from
            // the item it showed before.
            textView0.setVisibility(View.GONE);
        } else {
            textView0.setText(name);
            textView0.setVisibility(View.VISIBLE);
        }

        //높이 조절
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // Width and height are written in every branch for the same reuse reason. An ACCOUNT item
        // gets 48 by 48 through PayDM.dp, any other type gets 40 by 40, and an empty or null URL
        // falls back to MATCH_PARENT both ways.
        if(!TextUtils.isEmpty(url)) {
            if(view_type == PayGridViewBottomDialog.VIEW_TYPE.ACCOUNT) {
                params.width = PayDM.dp(48);  //layout_width    dp단위임.
                params.height = PayDM.dp(48); //layout_height
            }else {
                params.width = PayDM.dp(40);  //layout_width    dp단위임.
                params.height = PayDM.dp(40); //layout_height
            }

            imageView.setLayoutParams(params);
            //이미지 변경
            if(mContext != null)
                Glide.with(mContext).load(url).into(imageView);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;  //layout_width
            params.height = ViewGroup.LayoutParams.MATCH_PARENT; //layout_height
            imageView.setLayoutParams(params);

            // With no URL the cell shows a white color resource instead of a picture.
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.color.white));
        }

        // Applied to every cell, so whichever branch ran, the image is stretched to its bounds
        // with no padding.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setPadding(0,0,0,0); // 패딩값을 0으로


        return convertView;
    }
}
