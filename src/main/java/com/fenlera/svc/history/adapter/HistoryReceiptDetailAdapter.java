/*
 * Binds ResultTRDR0002RowDTO rows showing a channel name from Mns and an amount from UseAmt with
 * the won suffix. The gubun string, fixed in the constructor, picks which pair of view ids
 * receives them, so the layout passed in must contain the ids of that branch. getView reuses or
 * inflates the stored layout, fills the pair, then applies the app font.
 */
package com.fenlera.svc.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0002RowDTO;
import com.fenlera.manager.AppManager;

import java.util.List;

public class HistoryReceiptDetailAdapter extends ArrayAdapter<ResultTRDR0002RowDTO> {

    private int rsrc = 0;
    private String gubun = "";

    public HistoryReceiptDetailAdapter(Context context, int resource, List<ResultTRDR0002RowDTO> objects, String gubun) {
        super(context, resource, objects);
        rsrc = resource;
        this.gubun = gubun;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ResultTRDR0002RowDTO temp = getItem(position);

        if (convertView == null) {
            convertView = vi.inflate(rsrc, null);
        }

        // Only the exact, case-sensitive value "cancel" uses tv_pay_name and tv_cancel_amount; any
        // other value writes to tv_channel and tv_use_amount.
        if(gubun.equals("cancel")) {
            ((TextView)convertView.findViewById(R.id.tv_pay_name)).setText(temp.getMns());
            ((TextView)convertView.findViewById(R.id.tv_cancel_amount)).setText(MoneyHelper.getKor(temp.getUseAmt())
                    + getContext().getString(R.string.won));
        }else {
            ((TextView)convertView.findViewById(R.id.tv_channel)).setText(temp.getMns());
            ((TextView)convertView.findViewById(R.id.tv_use_amount)).setText(MoneyHelper.getKor(temp.getUseAmt())
                    + getContext().getString(R.string.won));
        }

        AppManager.getInstance(getContext()).setFont((ViewGroup) convertView);

        return convertView;
    }
}
