/*
 * Binds ResultTRDR0005RowDTO rows to a list row layout, one view per position. getView reuses a
 * recycled row or inflates the layout id kept by the constructor, then fills the date, channel
 * icon, an optional label, the location and the amount, and applies the app font last. getDate
 * reformats the timestamp string and setGubunText picks the label text and colour from a
 * two-character code. Rows are recycled, so each branch sets visibility both ways; otherwise a
 * reused row could keep the previous item's hidden or shown views.
 */
package com.fenlera.svc.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.view.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryMonthAdapter extends ArrayAdapter<ResultTRDR0005RowDTO> {

    /**
     * Layout resource id from the constructor, inflated by getView only when no recycled row is
     * passed in.
     */
    private int rsrc = 0;
    private boolean checkSingleList = false;

    public HistoryMonthAdapter(Context context, int resource, List<ResultTRDR0005RowDTO> items) {
        super(context, resource, items);
        rsrc = resource;
    }

    /**
     * Parses the trimmed value as yyyyMMddHHmmss and re-formats it as MM/dd HH:mm, so fourteen
     * digits become month/day and hour:minute, dropping year and seconds.
     */
    private String getDate(String strPoint) {

        SimpleDateFormat sdf_mmdd = new SimpleDateFormat("MM/dd HH:mm");
        SimpleDateFormat sdf_YYYYMMddhhmmss = new SimpleDateFormat("yyyyMMddHHmmss");

        Date dateSet;

        try {
            dateSet = sdf_YYYYMMddhhmmss.parse(strPoint.trim());
            strPoint = sdf_mmdd.format(dateSet);
        } catch (ParseException e) {
            LogHelper.e("HistoryMonthAdapter", LogHelper.printStackTraceToString(e));
        }

        return  strPoint.toLowerCase();
    }

    /**
     * "00" shows the on string and "01" the off string, each in its own colour; any other code,
     * including null, also shows the off string but in white.
     */
    private void setGubunText(TextView tvGubun, String temp_gubun) {

        if(TextUtils.equals(temp_gubun, "00")){
            tvGubun.setText(getContext().getString(R.string.history_trans_listview_item_on));
            tvGubun.setTextColor(Color.rgb(1, 162, 255));
        } else if(TextUtils.equals(temp_gubun, "01")){
            tvGubun.setText(getContext().getString(R.string.history_trans_listview_item_off));
            tvGubun.setTextColor(Color.rgb(255, 0, 0));
        } else {
            tvGubun.setText(getContext().getString(R.string.history_trans_listview_item_off));
            tvGubun.setTextColor(Color.rgb(255, 255, 255));

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ResultTRDR0005RowDTO temp = getItem(position);

        if (convertView == null) {
            convertView = vi.inflate(rsrc, null);
        }

        ((TextView) convertView.findViewById(R.id.tv_date)).setText(getDate(temp.getUseDt()));

        // This numeric code drives both the icon branch below and whether the location is shown.
        int mnsUseHistCd = Utils.getParseInt(temp.getMns());

        // 이용수단코드에 해당하는 이미지 리소스
        int getImgId = CodeConstants.TRADE_DVS_CD.getResId(mnsUseHistCd);

        // Code 6 hides the channel icon and removes the date/location padding; every other code
        // shows the icon with padding of 10 left and 7 right, in pixels.
        if (mnsUseHistCd == 6) {

            ((ImageView)convertView.findViewById(R.id.iv_channel)).setVisibility(View.GONE);
            ((LinearLayout)convertView.findViewById(R.id.ly_date_location)).setPadding(0, 0, 0, 0);

        } else {

            // none 이미지 또는 이용수단코드로 바꿔준다.
            int tmpResourceId = 0;
            // A result of -1 from getResId falls back to the ic_use_none drawable.
            if (getImgId == -1) {
                tmpResourceId = R.drawable.ic_use_none;
            } else {
                tmpResourceId = getImgId;
            }

            ((ImageView)convertView.findViewById(R.id.iv_channel)).setVisibility(View.VISIBLE);
            ((LinearLayout)convertView.findViewById(R.id.ly_date_location)).setPadding(10, 0, 7, 0);
            ((ImageView)convertView.findViewById(R.id.iv_channel)).setImageResource(tmpResourceId);
        }

        String gubun = temp.getDvsCd();

        // The label appears only when DvsCd is "01", and its text and colour then come from Raa,
        // not from DvsCd.
        if (TextUtils.equals(gubun, "01")) {

            ((TextView)convertView.findViewById(R.id.tv_gubun)).setVisibility(View.VISIBLE);

            String divi_name = temp.getRaa();
            setGubunText(((TextView)convertView.findViewById(R.id.tv_gubun)), divi_name);
        } else {
            ((TextView)convertView.findViewById(R.id.tv_gubun)).setVisibility(View.GONE);
        }

        // Code 5 hides the location; any other code shows Stn.
        if (mnsUseHistCd == 5) {
            ((TextView)convertView.findViewById(R.id.tv_location)).setVisibility(View.GONE);
        } else {
            ((TextView)convertView.findViewById(R.id.tv_location)).setVisibility(View.VISIBLE);
            ((TextView)convertView.findViewById(R.id.tv_location)).setText(temp.getStn());
        }

        String amt = MoneyHelper.getKor(temp.getAmt());
        ((TextView)convertView.findViewById(R.id.tv_amount)).setText(amt + getContext().getString(R.string.won));

        // Runs on every bind, so recycled rows get the font again too.
        AppManager.getInstance(getContext()).setFont((ViewGroup) convertView);

        return convertView;
    }

    /**
     * Stores the flag and returns the same value it was given, so passing true returns true.
     */
    public boolean setCheckSingleList(boolean bool) {
        checkSingleList = bool;

        return bool;
    }

}
