/*
 * Backs a spinner of payment choices. The constructor copies the given items into mList. getView
 * and getDropDownView each reuse or inflate a layout, apply the app font, and fill in the name,
 * number, a commission line and an optional image from the item at that position. The commission
 * line shows the cmrt rate with a percent suffix when cmrt is set, otherwise the commission
 * amount, and is hidden when both are empty. Images load through Glide from
 * PayServerConstants.PAY_MAIN_URL plus the item's relative imgUrl. The closed view hides a missing
 * image with GONE, while a dropdown row uses INVISIBLE, which keeps the image's space.
 */
package com.garsato.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.constants.PayServerConstants;

import java.util.ArrayList;
import java.util.List;

public class PaySpinnerAdapter extends BaseAdapter {
    /**
     * The adapter holds its own copy of the items, so later changes to the caller's list are not
     * seen. addAll throws if vector is null.
     */
    List<PaySpinnerItem> mList = new ArrayList<PaySpinnerItem>();
    Context context;
    LayoutInflater inflater;

    public PaySpinnerAdapter(Context context, List<PaySpinnerItem> vector) {
        this.context = context;
        mList.addAll(vector);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the spinner passes one; otherwise a fresh dropdown layout
        // is inflated without attaching it to parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_spinner_dropdown, parent, false);
        }

        AppManager.getInstance(context).setFont((ViewGroup) convertView);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.spinnerImg);
        TextView textView = (TextView) convertView.findViewById(R.id.spinnerText);
        TextView textView2 = (TextView) convertView.findViewById(R.id.spinnerText2);
        TextView textView3 = (TextView) convertView.findViewById(R.id.spinnerText3);

        // With an out-of-range position the fields are left untouched, so a recycled view keeps
        // the content it showed before.
        if (mList.size() > position) {
            PaySpinnerItem item = mList.get(position);
            textView.setText(item.name);
            textView2.setText(item.number);

            // Visibility is reset first because a recycled row may have been hidden for an earlier
            // item that had no commission.
            textView3.setVisibility(View.VISIBLE);
            // cmrt takes priority: an item with cmrt "1.5" shows the rate text plus the percent
            // suffix even if commission is also set.
            if (!TextUtils.isEmpty(item.cmrt)){
                textView3.setText(context.getString(R.string.pay_custom_commission,item.cmrt) +context.getString(R.string.pay_percent));
            } else if (!TextUtils.isEmpty(item.commission)){
                textView3.setText(context.getString(R.string.pay_custom_commission_won,item.commission));
            } else {
                textView3.setVisibility(View.GONE);
            }

            imageView.setVisibility(!(TextUtils.isEmpty(item.imgUrl)) ? View.VISIBLE : View.INVISIBLE);

            if (!(TextUtils.isEmpty(item.imgUrl))) {
                Glide.with(context).load(PayServerConstants.PAY_MAIN_URL + item.imgUrl).into(imageView);
            }
        }

        AppManager.getInstance(context).setFont(textView);
        AppManager.getInstance(context).setFont(textView2);
        AppManager.getInstance(context).setFont(textView3);

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Unlike the view methods, there is no range check, so an out-of-range position throws
        // IndexOutOfBoundsException.
        if (mList != null)
            return mList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_spinner_view, parent, false);
        }
        AppManager.getInstance(context).setFont((ViewGroup) convertView);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.spinnerImg);
        TextView textView = (TextView) convertView.findViewById(R.id.spinnerText);
        TextView textView2 = (TextView) convertView.findViewById(R.id.spinnerText2);
        TextView textView3 = (TextView) convertView.findViewById(R.id.spinnerText3);

        if (mList.size() > position) {
            PaySpinnerItem item = mList.get(position);
            textView.setText(item.name);
            textView2.setText(item.number);

            textView3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.cmrt)){
                textView3.setText(context.getString(R.string.pay_custom_commission,item.cmrt) +context.getString(R.string.pay_percent));
            } else if (!TextUtils.isEmpty(item.commission)){
                textView3.setText(context.getString(R.string.pay_custom_commission_won,item.commission));
            } else {
                textView3.setVisibility(View.GONE);
            }

            // In the closed view a missing image collapses with GONE, so the text takes the freed
            // space.
            if (!(TextUtils.isEmpty(item.imgUrl))) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(PayServerConstants.PAY_MAIN_URL + item.imgUrl).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        AppManager.getInstance(context).setFont(textView);
        AppManager.getInstance(context).setFont(textView2);
        AppManager.getInstance(context).setFont(textView3);

        return convertView;
    }

}
