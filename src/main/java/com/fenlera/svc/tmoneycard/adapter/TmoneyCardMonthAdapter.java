/*
 * Shows transaction rows from the list handed to the constructor, inflating the layout id passed
 * with it. Each row shows a short date, a transaction type name, a place name and an amount. The
 * amount is grouped by the default locale and followed by a currency suffix that is read from
 * resources once, at construction.
 */
package com.fenlera.svc.tmoneycard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0008RowDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class TmoneyCardMonthAdapter extends ArrayAdapter<ResultTMCR0008RowDTO> {

    private boolean checkSingleList = false;
    private int rsrc;
    private String mWon = "";

    public TmoneyCardMonthAdapter(Context context, int textViewResourceId,
            List<ResultTMCR0008RowDTO> objects) {
        super(context, textViewResourceId, objects);
        this.rsrc = textViewResourceId;
        // Built once with a leading space, so an amount reads as a number, a space, then the
        // localized currency word.
        mWon = " " + context.getResources().getString(R.string.won);
    }

    /**
     * Reformats "yyyyMMddHHmmss" as "MM/dd HH:mm", dropping both the year and the seconds; if
     * parsing fails, the input comes back as it was, only lower-cased.
     */
    private String getDate(String strDate) {

        SimpleDateFormat afterTime = new SimpleDateFormat("MM/dd HH:mm");

        SimpleDateFormat beforeTime = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            strDate = afterTime.format(beforeTime.parse(strDate.trim()));
        } catch (ParseException e) {
            // java.text.ParseException: Unparseable date: ""
            LogHelper.e("HistoryMonthAdapter",
                    LogHelper.printStackTraceToString(e));
        }

        return strDate.toLowerCase();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ResultTMCR0008RowDTO vo = getItem(position);

        // A recycled view already holds its ViewHolder in its tag; only a new inflation looks up
        // the four text views.
        if (convertView != null) {

            view = convertView;
            holder = (ViewHolder) convertView.getTag();

        } else {

            view = inflater.inflate(this.rsrc, null);

            holder = new ViewHolder();

            holder.tvAmount = (TextView) view.findViewById(R.id.tv_amount);
            holder.tvLocation = (TextView) view.findViewById(R.id.tv_location);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
            holder.tvGubun = (TextView) view.findViewById(R.id.tv_gubun);

            view.setTag(holder);
        }

        /** 거래Amount setting **/
        int amount = Integer.parseInt(vo.getTrdAmt());

        /** 거래Date setting **/
        holder.tvDate.setText(getDate(vo.getUseDtm()));

        /** 거래구분Setting **/
        holder.tvGubun.setText(vo.getTrdDvsNm());

        /** 거래이름setting **/
        holder.tvLocation.setText(vo.getUseFrcNm());

        // The amount is parsed from text before this line, so a non-numeric value throws
        // NumberFormatException; 12500 is shown as "12,500" plus the suffix in a locale that
        // groups with commas.
        holder.tvAmount.setText(NumberFormat.getInstance().format(amount)
                + mWon);

        /** Font type **/
        AppManager.getInstance(getContext()).setFont((ViewGroup) view);

        return view;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public boolean setCheckSingleList(boolean isSingleList) {
        this.checkSingleList = isSingleList;

        return isSingleList;
    }

    private class ViewHolder {
        public TextView tvAmount;
        public TextView tvLocation;
        public TextView tvDate;
        public TextView tvGubun;
    }
}
