/*
 * Binds ResultPurseDTO items to rows showing a type label, amount and balance, with all three in
 * one colour. getView reuses or inflates the layout id kept by the constructor, hands the row to
 * setGubunText to set texts and colour, then applies the app font. The colour depends on the
 * item's gubun text matching one of three localized resource strings, so the DTO must carry text
 * in the same language as the current resources.
 */
package com.fenlera.svc.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsavan.tmoney.service.dto.ResultPurseDTO;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.manager.AppManager;

import java.util.List;

public class HistoryRealTimeAdapter extends ArrayAdapter<ResultPurseDTO> {

    private int rsrc = 0;

    public HistoryRealTimeAdapter(Context context, int resource, List<ResultPurseDTO> objects) {
        super(context, resource, objects);
        rsrc = resource;
    }

    private void setGubunText(View v, ResultPurseDTO item) {

        TextView tv_gubun = ((TextView)v.findViewById(R.id.tv_gubun));
        TextView tv_amount = ((TextView)v.findViewById(R.id.tv_amount));
        TextView tv_balance = ((TextView)v.findViewById(R.id.tv_balance));

        int color = 0;

        // Exact string comparison against localized resources; a gubun matching none of the three
        // leaves color at 0, which as an ARGB int is fully transparent.
        if(item.getGubun().equals(getContext().getString(R.string.history_realtime_listview_item_charge))){
            color = -14123062;
        } else if(item.getGubun().equals(getContext().getString(R.string.history_realtime_listview_item_pay))){
            color = -501715;
        } else if(item.getGubun().equals(getContext().getString(R.string.un_load))) {
            color = -10066330;
        }

        tv_gubun.setText(item.getGubun());
        tv_amount.setText(MoneyHelper.getKor(item.getAmt()) + getContext().getString(R.string.won));
        tv_balance.setText(MoneyHelper.getKor(item.getBlance()) + getContext().getString(R.string.won));

        // Colour is set on every bind, so a recycled row never keeps the previous item's colour.
        tv_gubun.setTextColor(color);
        tv_amount.setTextColor(color);
        tv_balance.setTextColor(color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ResultPurseDTO temp = getItem(position);

        if (convertView == null) {
            convertView = vi.inflate(rsrc, null);
        }

        // Sets label, amount, balance and their colour; the next two lines write the same amount
        // and balance text again.
        setGubunText(convertView, temp);

        ((TextView)convertView.findViewById(R.id.tv_amount)).setText(MoneyHelper.getKor(temp.getAmt()) + getContext().getString(R.string.won));
        ((TextView)convertView.findViewById(R.id.tv_balance)).setText(MoneyHelper.getKor(temp.getBlance()) + getContext().getString(R.string.won));

        AppManager.getInstance(getContext()).setFont((ViewGroup) convertView);

        return convertView;
    }
}
