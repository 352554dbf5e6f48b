/*
 * Binds ResultTRDR0003RowDTO rows showing the DvsCd text, a formatted use time and the amount, all
 * three in one colour. getView reuses or inflates the layout id from the constructor, lets
 * setGubunText fill texts and colour, then applies the app font. The colour comes from comparing
 * DvsCd with two localized resource strings, so the DTO must carry text in the same language as
 * the current resources.
 */
package com.fenlera.svc.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;
import com.fenlera.manager.AppManager;

import java.util.List;

public class HistoryTransAdapter extends ArrayAdapter<ResultTRDR0003RowDTO> {

    private int mRsrId = 0;

    public HistoryTransAdapter(Context context, int resource, List<ResultTRDR0003RowDTO> objects) {
        super(context, resource, objects);
        mRsrId = resource;
    }

    /**
     * Sets text and colour on all three views on every call, so recycled rows never show stale
     * values.
     */
    private void setGubunText(View v, ResultTRDR0003RowDTO item){
        TextView tv_gubun = ((TextView)v.findViewById(R.id.tv_gubun));
        TextView tv_time = ((TextView)v.findViewById(R.id.tv_time));
        TextView tv_amount = ((TextView)v.findViewById(R.id.tv_amount));

        int color = 0;

        // TextUtils.equals accepts null; a DvsCd matching neither string leaves color at 0, a
        // fully transparent ARGB value.
        if(TextUtils.equals(item.getDvsCd(), getContext().getString(R.string.history_trans_listview_item_on))){
            color = -14123062;
        } else if(TextUtils.equals(item.getDvsCd(), getContext().getString(R.string.history_trans_listview_item_off))){
            color = -501715;
        }

        tv_gubun.setTextColor(color);
        tv_time.setTextColor(color);
        tv_amount.setTextColor(color);

        // Reads UseDt with the yyyyMMddHHmmss pattern and writes it back as yyyy/MM/dd HH:mm:ss,
        // keeping year and seconds.
        String strPoint = DateTimeHelper.date(
                DateTimeHelper.toDate(item.getUseDt(),
                        "yyyyMMddHHmmss"), "yyyy/MM/dd HH:mm:ss");

        // The label shows DvsCd itself, the same text used above to choose the colour.
        tv_gubun.setText(item.getDvsCd());
        tv_time.setText(strPoint);
        tv_amount.setText(MoneyHelper.getKor(item.getAmt()) + getContext().getString(R.string.won));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ResultTRDR0003RowDTO item = getItem(position);

        if (convertView == null) {
            convertView = vi.inflate(mRsrId, null);
        }

        setGubunText(convertView, item);

        AppManager.getInstance(getContext()).setFont((ViewGroup) convertView);

        return convertView;
    }
}
