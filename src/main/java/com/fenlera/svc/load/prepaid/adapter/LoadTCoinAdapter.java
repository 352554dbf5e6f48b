/*
 * Renders each Result9ARowDTO in the list as one row showing a masked barcode, the issued amount,
 * a valid-until date and a fixed title. Rows whose status is "0" show a charge button that hands
 * that row to the TCoinLoadListener passed in the constructor. Rows with any other status show a
 * completion label instead.
 */
package com.fenlera.svc.load.prepaid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldarix.io.dto.Result9ARowDTO;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.manager.AppManager;

import java.util.List;

public class LoadTCoinAdapter extends ArrayAdapter<Result9ARowDTO> {
	/**
	 * Layout inflated for new rows; the same id is also passed to the superclass as its text view
	 * resource.
	 */
	private int mResourceId;
	private TCoinLoadListener mTCoinLoadListener;
	
	public LoadTCoinAdapter(Context context, int textViewResourceId, List<Result9ARowDTO> listResult9ARowDTO, TCoinLoadListener tCoinLoadListener) {
		super(context, textViewResourceId, listResult9ARowDTO);
		mResourceId = textViewResourceId;
		mTCoinLoadListener = tCoinLoadListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Result9ARowDTO result9ARowDTO = getItem(position);
		// Recycled rows are reused as they are, so every widget below is set again on each call,
		// not only when the row is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(mResourceId, null);
		}
		
		// 폰트 적용
		AppManager.getInstance(getContext()).setFont((ViewGroup)convertView);
		
		String strBarcodeMasked = result9ARowDTO.getBarcode().trim();
		// Trims the barcode and replaces its last four characters with asterisks, so a
		// 16-character barcode keeps its first 12 characters; the barcode needs at least four
		// characters.
		strBarcodeMasked = strBarcodeMasked.substring(0, strBarcodeMasked.length() - 4) + "****";
		TextView tv;
		tv = (TextView)convertView.findViewById(R.id.tv_tcoin_barcode);
		tv.setText(strBarcodeMasked);
		
		tv = (TextView)convertView.findViewById(R.id.tv_tcoin_amt);
		tv.setText(MoneyHelper.getKorUnit(result9ARowDTO.getIssueAmt()));
		
		tv = (TextView)convertView.findViewById(R.id.tv_tcoin_vali_dt);
		tv.setText("~" + DateTimeHelper.date(result9ARowDTO.getValiDT(), "/"));
		tv = (TextView)convertView.findViewById(R.id.tv_tcoin_title);
		tv.setText(R.string.online_cancle_tcoin);
		
		final TextView tvTCoinComplete = (TextView)convertView.findViewById(R.id.tv_tcoin_complete);
		TextView btnTCoinCharge = (TextView)convertView.findViewById(R.id.btn_tcoin_charge);
		// A recycled view may still carry a click listener from an earlier row, but the else
		// branch hides the button, so only rows with status "0" can be charged.
		if (result9ARowDTO.getStatus().equals("0")) {
				tvTCoinComplete.setVisibility(View.GONE);
				btnTCoinCharge.setVisibility(View.VISIBLE);
				btnTCoinCharge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mTCoinLoadListener != null) {
							mTCoinLoadListener.tcoinSelected(result9ARowDTO);
						}
					}
				});
		}
		else {
			tvTCoinComplete.setVisibility(View.VISIBLE);
			btnTCoinCharge.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	public interface TCoinLoadListener {
		public void tcoinSelected(Result9ARowDTO result);
	}
}
