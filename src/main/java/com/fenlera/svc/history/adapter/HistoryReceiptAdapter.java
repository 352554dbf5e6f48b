/*
 * Binds ResultTRDR0001RowDTO rows showing a short date, the CrcmNm value and the amount with the
 * won suffix. The checkPoint flag, set through setPoint, chooses whether the date comes from TrdDt
 * or TakDt; card name and amount are the same in both branches. getView reuses or inflates the
 * stored layout, fills the three views, then applies the app font.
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
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0001RowDTO;
import com.fenlera.manager.AppManager;

import java.util.List;

public class HistoryReceiptAdapter extends ArrayAdapter<ResultTRDR0001RowDTO> {

    private boolean checkPoint = false;
    private int rsrc = 0;

    public HistoryReceiptAdapter(Context context, int resource, List<ResultTRDR0001RowDTO> objects) {
        super(context, resource, objects);
        rsrc = resource;
    }

    /**
     * Takes characters 2 to 8 of a yyyyMMdd-style string and joins them with dots, so eight digits
     * become yy.MM.dd; input shorter than 8 characters throws StringIndexOutOfBoundsException.
     */
    private String changeFormatDate(String startDate) {
        String date = startDate.substring(2, 4) + "." +
                startDate.substring(4, 6) + "." +
                startDate.substring(6, 8);

        return date;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ResultTRDR0001RowDTO temp = getItem(position);

        if (convertView == null) {
            convertView = vi.inflate(rsrc, null);
        }

        // true reads the date from TrdDt, false from TakDt.
        if(checkPoint) {
            ((TextView)convertView.findViewById(R.id.tv_date)).setText(changeFormatDate(temp.getTrdDt()));
            ((TextView)convertView.findViewById(R.id.tv_card_name)).setText(temp.getCrcmNm());
            ((TextView)convertView.findViewById(R.id.tv_amount)).setText(MoneyHelper.getKor(temp.getAmt()) + getContext().getString(R.string.won));
        }else {
            ((TextView)convertView.findViewById(R.id.tv_date)).setText(changeFormatDate(temp.getTakDt()));
            ((TextView)convertView.findViewById(R.id.tv_card_name)).setText(temp.getCrcmNm());
            ((TextView)convertView.findViewById(R.id.tv_amount)).setText(MoneyHelper.getKor(temp.getAmt()) + getContext().getString(R.string.won));
        }

        AppManager.getInstance(getContext()).setFont((ViewGroup) convertView);

        return convertView;
    }

    /**
     * Takes effect only for rows bound afterwards, since it does not call notifyDataSetChanged
     * itself.
     */
    public void setPoint(boolean bool) {
        checkPoint = bool;
    }
}
