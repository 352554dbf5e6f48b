/*
 * Shows a list of card rows, one list item each, with a formatted card number, a name label, three
 * toggle-style buttons and two registration dates. Rows only arrive through addList, which
 * appends, so getCount stays 0 until the first call. The three buttons and the delete ImageButton
 * in every row share the one listener given to setOnClickListener, and each carries its row
 * position as its tag so the listener can tell which row was hit. removeItem then drops a row and
 * redraws the list. The mileage and discount buttons can only appear pressed when the card type
 * passed to the constructor is "01".
 */
package com.fenlera.svc.tmoneycard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0003RowDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TmoneyCardListAdapter extends BaseAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = TmoneyCardListAdapter.class
            .getSimpleName();

    /**
     * Fixed at construction; getView compares it with "01" to decide whether the mileage and
     * discount buttons may show as pressed.
     */
    private String mCardType;

    private Context mContext;
    private ArrayList<ResultTMCR0003RowDTO> mTmoneycardList;
    private View.OnClickListener mOnClickListView = null;

    public TmoneyCardListAdapter(Context context, String cardType) {
        // Keeps the application context rather than the caller's, so the adapter holds no
        // reference to an Activity; it is used for the inflater and for AppManager.
        mContext = context.getApplicationContext();
        mCardType = cardType;
    }

    /**
     * Turns a fourteen-digit "yyyyMMddHHmmss" stamp into "yyyy/MM/dd HH:mm", dropping the seconds;
     * null or empty input yields "".
     */
    private String getDate(String strDate) {
        if (strDate != null && strDate.length() > 0) {
            SimpleDateFormat afterTime = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm");
            SimpleDateFormat beforeTime = new SimpleDateFormat("yyyyMMddHHmmss");
            // The result is assigned only if parsing succeeds, so on a ParseException the
            // untrimmed original text is returned instead.
            try {
                strDate = afterTime.format(beforeTime.parse(strDate.trim()));
            } catch (ParseException e) {
                // java.text.ParseException: Unparseable date: ""
                LogHelper.e("HistoryMonthAdapter",
                        LogHelper.printStackTraceToString(e));
            }

            return strDate.toLowerCase();
        }

        return "";
    }

    /**
     * Pressed means purple text and the selected state, and not pressed means grey text and not
     * selected, so the text colour and the view's state always change together.
     */
    private void setPressView(TextView view, boolean isPress) {
        String color;

        if (isPress) {
            color = "#920783";
        } else {
            color = "#949494";
        }

        view.setTextColor(Color.parseColor(color));
        view.setSelected(isPress);
    }

    /**
     * Appends to any rows already held rather than replacing them, and creates the backing list on
     * first use; it does not call notifyDataSetChanged itself.
     */
    public void addList(ArrayList<ResultTMCR0003RowDTO> list) {

        if (mTmoneycardList == null) {
            mTmoneycardList = new ArrayList<ResultTMCR0003RowDTO>();
        }

        mTmoneycardList.addAll(list);
    }

    @Override
    public int getCount() {
        // The list stays null until addList is first called, so an adapter with no rows reports 0
        // here.
        if (mTmoneycardList == null)
            return 0;
        else
            return mTmoneycardList.size();
    }

    @Override
    public ResultTMCR0003RowDTO getItem(int position) {
        return mTmoneycardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after removeItem every later row gets a new id.
        return position;
    }

    /**
     * Returns the adapter's own backing list, or null before any addList, so changes made through
     * it are not followed by a redraw.
     */
    public ArrayList<ResultTMCR0003RowDTO> getList() {
        return mTmoneycardList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A view is inflated and its children are looked up only when no recycled view is offered;
        // recycled views reuse the ViewHolder kept in their tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.tmoneycard_list_item,
                    parent, false);

            AppManager.getInstance(mContext).setFont((ViewGroup) convertView);

            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.tmoneycard_name);
            viewHolder.tvCardNumber = (TextView) convertView
                    .findViewById(R.id.tmoneycard_number);
            viewHolder.btnSubstraction = (Button) convertView
                    .findViewById(R.id.tmoneycard_toggle_substraction);
            viewHolder.btnMileage = (Button) convertView
                    .findViewById(R.id.tmoneycard_toggle_mileage);
            viewHolder.btnDiscount = (Button) convertView
                    .findViewById(R.id.tmoneycard_toggle_discount);
            viewHolder.btnUnreg = (ImageButton) convertView
                    .findViewById(R.id.btnTmoneycard_del);
            viewHolder.tvDateSubstraction = (TextView) convertView
                    .findViewById(R.id.tmoneycard_substraction_date);
            viewHolder.tvDateMileage = (TextView) convertView
                    .findViewById(R.id.tmoneycard_mileage_date);
            viewHolder.lvRegDateSubstraction = convertView
                    .findViewById(R.id.tmoneycard_substraction_date_lv);
            viewHolder.lvRegDateMileage = convertView
                    .findViewById(R.id.tmoneycard_mileage_date_lv);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags and listeners are set again on every bind because a recycled view still carries the
        // position of the row it showed before.
        viewHolder.btnSubstraction.setTag(position);
        viewHolder.btnMileage.setTag(position);
        viewHolder.btnDiscount.setTag(position);
        viewHolder.btnUnreg.setTag(position);

        /** Control on off **/
        viewHolder.btnSubstraction.setOnClickListener(mOnClickListView);
        viewHolder.btnMileage.setOnClickListener(mOnClickListView);
        viewHolder.btnDiscount.setOnClickListener(mOnClickListView);
        viewHolder.btnUnreg.setOnClickListener(mOnClickListView);

        final ResultTMCR0003RowDTO dto = mTmoneycardList.get(position);

        /** Set card card number **/
        String cardNo = TEtc.getInstance().getCardNumberWithHyphen(
                dto.getTmcrNo());
        viewHolder.tvCardNumber.setText(cardNo);

        /** Card Name **/
        if ("06".equals(dto.getCardKndCd())) {
            // Card kind code "06" gets the garsato label. Every other code is shown as
            // tmoneycard.
            viewHolder.tvName.setText(R.string.garsato);
        } else {
            viewHolder.tvName.setText(R.string.tmoneycard);
        }

        /** Substraction **/
        boolean isPress = TextUtils.equals("Y", dto.getInttSvcJoinYn()) ? true
                : false;
        // TextUtils.equals treats null as not equal, so a missing flag counts as not joined; the
        // substraction date row is shown only while the button is pressed.
        setPressView(viewHolder.btnSubstraction, isPress);
        viewHolder.lvRegDateSubstraction.setVisibility(isPress ? View.VISIBLE
                : View.GONE);

        /** Mileage **/
        isPress = TextUtils.equals("Y", dto.getMlgSvcJoinYn())
                && TextUtils.equals(mCardType, "01") ? true : false;
        // Needs both the "Y" flag and card type "01"; for example, a "Y" flag with card type "02"
        // gives a grey button and a hidden mileage date row.
        setPressView(viewHolder.btnMileage, isPress);
        viewHolder.lvRegDateMileage
                .setVisibility(isPress ? View.VISIBLE : View.GONE);

        /** Discount **/
        isPress = (TextUtils.equals("Y", dto.getDcYn()) || TextUtils.equals(
                "Y", dto.getTeenYn()))
                && TextUtils.equals(mCardType, "01") ? true : false;
        // Either the dc flag or the teen flag being "Y" is enough, but still only for card type
        // "01"; this button has no date row to show or hide.
        setPressView(viewHolder.btnDiscount, isPress);

        // Both dates are filled in even when their rows are hidden, so a row's visibility alone
        // controls whether a date is seen.
        viewHolder.tvDateSubstraction.setText(getDate(dto.getInttRgtDtm()));
        viewHolder.tvDateMileage.setText(getDate(dto.getMlgRgtDtm()));

        /** Set Font type **/
        AppManager.getInstance(mContext).setFont((ViewGroup) convertView);

        return convertView;
    }

    /**
     * The position normally comes from a button tag; the call redraws the list, and the positions
     * of all later rows shift down by one.
     */
    public void removeItem(int position) {
        mTmoneycardList.remove(position);

        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListView = onClickListener;
    }

    /**
     * Caches the child views of one inflated item so getView does not repeat findViewById on each
     * bind.
     */
    private class ViewHolder {

        @SuppressWarnings("unused")
        public TextView tvCardNumber;
        public Button btnMileage, btnSubstraction, btnDiscount;
        public View lvRegDateSubstraction, lvRegDateMileage;
        public TextView tvDateSubstraction, tvDateMileage;
        public ImageButton btnUnreg;
        public TextView tvName;
    }
}
