/*
 * Shows a non-cancelable picker of recent gift recipients and reports which one was chosen.
 * onCreate reads the saved recent phone numbers and builds a GiftRecentPerson with its contact
 * name for each non-empty number. It fills two parallel lists: mArrayPserson holds the people and
 * mGiftRecentPersonList holds the row labels, so row i of the ListView is person i. Each row's
 * select button carries its position as its tag; onClick maps that tag back to the person, stores
 * it, calls the stored dismiss listener and closes, while the close button calls the stored cancel
 * listener instead. Both listeners are kept in fields rather than registered with Dialog, so
 * dismiss() itself does not call them and callers must set them before any button is clicked.
 */
package com.fenlera.svc.gift.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.dto.GiftRecentPerson;
import com.fenlera.utils.ContactsUtil;

import java.util.ArrayList;

public class GiftRecentSelectDialog extends Dialog implements View.OnClickListener{

    LinearLayout llListView = null;
    LinearLayout llMessageView = null;
    Button btnClose = null;

    /**
     * Called by hand from onClick rather than by Dialog; the overridden setters below fill them.
     */
    DialogInterface.OnDismissListener mListenerDismiss;
    DialogInterface.OnCancelListener mListenerCancel
       ;
    private ListView mList;

    /**
     * The person picked by the last select click; null until a row is selected.
     */
    public GiftRecentPerson mPserson;

    public ArrayList<GiftRecentPerson> mArrayPserson = new ArrayList<GiftRecentPerson>();

    private GiftRecentPersonAdapter mGiftRecentPersonAdapter = null;
    public ArrayList<String> mGiftRecentPersonList = new ArrayList<String>();

    public GiftRecentPerson getFavoritePersonInfo() {
        return mPserson;
    }

    /**
     * Text form of the chosen row position, e.g. "2" for the third row; null until a row is
     * selected.
     */
    String mSelectedItem = null;

    public String getSelectedItem() {
        return mSelectedItem;
    }

    public GiftRecentSelectDialog(Context context) {
        super(context, R.style.tmoney_gift_send_select_dialog);
    }

    @Override
    public void onClick(View v) {
        // Both buttons that use this listener are Buttons, so the cast holds for the close and the
        // select buttons alike.
        Button btn=(Button)v;
		Integer id = v.getId();

        if(id == R.id.btnClose){
            mListenerCancel.onCancel(this);
			dismiss();
		} else if(id == R.id.btnSelect) {
            mSelectedItem = String.valueOf(btn.getTag());
            for (int i = 0; i < mArrayPserson.size(); i++) {
                // The tag is the Integer row position set in getView, and unboxing compares
                // values, so tag 2 picks mArrayPserson.get(2).
                if ((Integer) btn.getTag() == i) {
                    mPserson = mArrayPserson.get(i);
                    break;
                }
            }
            // The listener runs before dismiss, so it can read getFavoritePersonInfo and
            // getSelectedItem while the dialog is still showing.
            mListenerDismiss.onDismiss(this);
            dismiss();
        }
    }

    String mViewCheck;
    public void setViewCheck(String strCheck){
        mViewCheck = strCheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gift_recent_select_dialog);
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
        llListView = (LinearLayout) findViewById(R.id.llListView);
        llMessageView = (LinearLayout) findViewById(R.id.llMessageView);

        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        this.setCancelable(false);			//백키 금지
        this.setCanceledOnTouchOutside(false);
        ArrayList<String> aryNumber = TmoneyData.getInstance(getContext()).getGiftRecentList();
        if(aryNumber != null){
            for(String strNumber : aryNumber){
                // Empty entries are skipped before anything is added, which keeps both lists the
                // same length and index-aligned.
                if(TextUtils.isEmpty(strNumber)){
                    continue;
                }
                GiftRecentPerson recent = new GiftRecentPerson();
                recent.setDisplayName(ContactsUtil.getInstance(getContext()).getContactName(strNumber));
                recent.setPhoneNumber(strNumber);
                mArrayPserson.add(recent);
                // When no contact name is found the label falls back to the stored number: "12-34"
                // with no contact shows "12-34", while the person's phone number becomes "1234".
                mGiftRecentPersonList.add(recent.getDisplayName() != null ? recent.getDisplayName() : strNumber);
            }
        }

        mGiftRecentPersonAdapter = new GiftRecentPersonAdapter(getContext());
        mGiftRecentPersonAdapter.setList(mGiftRecentPersonList);

        mList = (ListView) findViewById(R.id.listview);
        mList.setAdapter(mGiftRecentPersonAdapter);

        // The count is zero when nothing is stored or every entry was empty, and then the message
        // view takes the list's place.
        if(mList.getCount() == 0){
            llListView.setVisibility(View.GONE);
            llMessageView.setVisibility(View.VISIBLE);
        }else{
            llListView.setVisibility(View.VISIBLE);
            llMessageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mListenerCancel = listener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mListenerDismiss = listener;
    }

    private class GiftRecentPersonAdapter extends BaseAdapter {
        private final LayoutInflater m_Inflater;
        /**
         * Holds the label list given to setList, the same list object as mGiftRecentPersonList.
         */
        private ArrayList<String> m_aryCountrySelect = null;

        public GiftRecentPersonAdapter(Context context){
            m_Inflater = LayoutInflater.from(context);
        }

        public void setList(ArrayList<String> ary){
            this.m_aryCountrySelect = ary;
        }

        @Override
        public int getCount() {
            return m_aryCountrySelect == null ? 0 : m_aryCountrySelect.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the label; the label is read from the list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup vg) {

            String name = m_aryCountrySelect.get(position);

            View itemView = view;
            // A recycled row view is reused as it is; only its text, listener and tag are rebound
            // below.
            if(view == null) {
                itemView = m_Inflater.inflate(R.layout.gift_recent_select_dialog_item, null);
            }

            EditText tvName = (EditText) itemView.findViewById(R.id.tvRecentPerson);
            tvName.setText(name);

            Button btnSelect = (Button) itemView.findViewById(R.id.btnSelect);
            btnSelect.setOnClickListener(GiftRecentSelectDialog.this);

            btnSelect.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSansKR-DemiLight.otf"));

            // The tag is set on every bind, so a recycled row never keeps the position of the row
            // it showed before.
            btnSelect.setTag(position);

            return itemView;
        }
    }

}
