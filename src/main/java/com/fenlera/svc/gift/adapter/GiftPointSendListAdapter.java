/*
 * Feeds a list view with gifts this user sent, shown either as detail rows or as a single
 * placeholder row. addList loads real entries and addNothingItem loads the empty case, and
 * whichever ran last sets mHasSendGift, which switches every row between the contents and nothing
 * layouts. getView builds each row from scratch, binding status, date, the target's contact name,
 * amount and message. It tags the row and its cancel button with the position for the one listener
 * given to setOnClickListener.
 */
package com.fenlera.svc.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.dto.PointResultData;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.ContactsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 선물하기 > 보낸 선물 리스트 아답터
 *
 */
public class GiftPointSendListAdapter extends BaseAdapter {
	
	/**
	 * Stays null until something is added; getCount reports zero rows in that case.
	 */
	private ArrayList<PointResultData> mPointResultList;
	private Context mContext;
	private OnClickListener mOnClickListView = null;
	/**
	 * -1 means no row's message panel is expanded, since no position equals it.
	 */
	private int mMessageView = -1;
	/**
	 * Applies to every row at once and is flipped only by addList (true) and addNothingItem
	 * (false).
	 */
	private boolean mHasSendGift = false;
	
	public GiftPointSendListAdapter(Context context) {
		// The application context serves layout inflation, font setup and contact lookup.
		mContext = context.getApplicationContext();
	}
	
	public void addList( ArrayList<PointResultData> sendList )
	{
		// Items are appended to any existing ones, and the view is not refreshed here, so the
		// caller must call notifyDataSetChanged.
		mHasSendGift = true;
		if(null == mPointResultList)
			mPointResultList = new ArrayList<PointResultData>();
		
		mPointResultList.addAll(sendList);
	}
	
	public void addNothingItem(PointResultData pointResultData)
	{
		// The passed item only makes getCount return at least one; with the flag false, getView
		// draws the nothing layout and ignores the item's data.
		mHasSendGift = false;
		
		if(mPointResultList == null)
			mPointResultList = new ArrayList<PointResultData>();
		
		mPointResultList.add(pointResultData);
	}
	
	public void changeList(ArrayList<PointResultData> m_List)
	{
		// Empties the previous list object before replacing it, which also empties it for anyone
		// else holding it, then redraws at once.
		mPointResultList.clear();
		mPointResultList = null;
		mPointResultList = m_List;
		LogHelper.d("TT", "notifyDataSetChanged  m_List  " + mPointResultList.size());
		notifyDataSetChanged();
	}
	
	public void clearList()
	{
		// Clears in place and leaves refreshing to the caller.
		if(null != mPointResultList)
			mPointResultList.clear();
	}
	
	@Override
	public int getCount() {
		
		if(null == mPointResultList)
			return 0;
		
		
		return mPointResultList.size();
	}

	@Override
	public PointResultData getItem(int position) {
		
		return mPointResultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call, ignoring convertView, so visibility and images begin
		// at the layout defaults each time.
		final View view = inflater.inflate(R.layout.gift_point_send_list_adapter, parent, false);       
		AppManager.getInstance(mContext).setFont((ViewGroup)view);
		
		LinearLayout contentsLayout = (LinearLayout) view.findViewById(R.id.llGiftPointSendListContents);
		LinearLayout nothingLayout = (LinearLayout) view.findViewById(R.id.llGiftPointSendListNothing);
		if( mHasSendGift ) {
			contentsLayout.setVisibility(View.VISIBLE);
			nothingLayout.setVisibility(View.GONE);
			
			final PointResultData pointResultData = mPointResultList.get(position);
			
			
			// The row and the cancel button both carry the position, so a click on either can be
			// traced to its item.
			contentsLayout.setTag(Integer.valueOf(position));
			
			final Button btnCancel = (Button) view.findViewById(R.id.btnGiftPointSendListCancel);
			btnCancel.setTag(Integer.valueOf(position));
			
			if (mOnClickListView != null) {
				contentsLayout.setOnClickListener(mOnClickListView);
				btnCancel.setOnClickListener(mOnClickListView);
			}
			
	    	LinearLayout llMessage = (LinearLayout) view.findViewById(R.id.llGiftPointSendListMessage);
	        ImageView ivUpDown = (ImageView) view.findViewById(R.id.ivGiftPointSendListUpDown);
	       
	        // Exactly one position, mMessageView, gets the open message panel and up arrow; every
	        // other row is collapsed.
	        if(mMessageView == position) {
	       		llMessage.setVisibility(View.VISIBLE);
	       		ivUpDown.setImageResource(R.drawable.btn_list_arrow_up_02); 
	        } else {
	       		llMessage.setVisibility(View.GONE);
	       		ivUpDown.setImageResource(R.drawable.btn_list_arrow_down_02); 
	        }
	        
	        
			
			TextView tvTel = (TextView) view.findViewById(R.id.tvGiftPointSendListTel);
			TextView tvAmount = (TextView) view.findViewById(R.id.tvGiftPointSendListAmount);
			TextView tvDate = (TextView) view.findViewById(R.id.tvGiftPointSendListDate);
			TextView tvMessage = (TextView) view.findViewById(R.id.tvGiftPointSendListMessage);
			
			ImageView ivState = (ImageView) view.findViewById(R.id.ivGiftPointSendListState);
			
			String state = pointResultData.getGiftStatus();
			// Only RGT shows the cancel button; CANC and RCV hide it, and an unknown status leaves
			// the layout's default icon and button state.
			if(state.equals("RGT")) {
				ivState.setImageResource(R.drawable.ic_waiting);
				btnCancel.setVisibility(View.VISIBLE);
			} else if(state.equals("RGT")) {
				ivState.setImageResource(R.drawable.ic_ing);
			} else if(state.equals("CANC")) {
				ivState.setImageResource(R.drawable.ic_cancle);
				btnCancel.setVisibility(View.GONE);
			} else if(state.equals("RCV")) {
				ivState.setImageResource(R.drawable.ic_complete);
				btnCancel.setVisibility(View.GONE);
			}
			
			
			String strDate = null;
			// Turns yyyy-MM-dd HH:mm:ss input into yyyy.MM.dd HH:mm output, dropping seconds.
			SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
			Long tempDate = 0L;
			
			try {				
				Date date = simpledate.parse(pointResultData.getSendGiftDateTime());
				tempDate = date.getTime();
				strDate = formatter.format(tempDate);
			} catch (Exception e) {
				LogHelper.e("GiftPointSendListAdapter", LogHelper.printStackTraceToString(e));
			}
			tvDate.setText(strDate);
				
			// Shows the contact name looked up for getTargetTelNo, done afresh on each bind.
			tvTel.setText(ContactsUtil.getInstance(mContext).getContactName(pointResultData.getTargetTelNo()));
	
			tvAmount.setText(MoneyHelper.getKor(pointResultData.getGiftPoint()));
			
			// Set untrimmed; a null message leaves the field's layout text.
			if( null != pointResultData.getMessage() )
				tvMessage.setText(pointResultData.getMessage());
		} else {			
			contentsLayout.setVisibility(View.GONE);
			nothingLayout.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	@Override
	public boolean isEnabled(int position)
	{
	    // No row is selectable through the list itself; clicks work only through the listeners set
	    // in getView.
	    return false;
	}
	
	public void setOnClickListener(OnClickListener ocl) {
		// Must be set before rows are drawn for them to get the listener.
		mOnClickListView = ocl;
	}
	
	public ArrayList<PointResultData> getList() {
		// Hands out the internal list itself, so edits by the caller change the rows.
		return mPointResultList;
	}
	
	public void setMessageView(int nPosition) {
		// The new open row shows on the next redraw, and -1 closes all panels.
		mMessageView = nPosition;
	}
}
