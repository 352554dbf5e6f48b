/*
 * Shows a string array in a list inside a TmoneyDialog-styled dialog, with
 * TmoneyDialogSingleChoiceAdapter building the rows. It scrolls to a start position and hands item
 * clicks straight to the caller's listener. Nothing here dismisses the dialog, so the listener or
 * the caller must do so.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;

/**
 * 티머니 싱글초이스
 */
public class TmoneyDialogSinglechoice extends Dialog {

	private Context context;
	private ListView dlg_priority_lvw = null;
	private int mPosition;
	private String[] mList;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private TmoneyDialogSingleChoiceAdapter adpaterSingle;
	private LinearLayout single_choice_bg;

	/**
	 * This constructor leaves mList and the listener null and uses the default dialog theme, so
	 * onCreate gives the adapter a null list.
	 */
	public TmoneyDialogSinglechoice(Context context) {
		super(context);
		this.context = context;
	}
	public TmoneyDialogSinglechoice(Context context, String[] list, int position, AdapterView.OnItemClickListener OnItem){
		super(context, R.style.TmoneyDialog);
		this.context = context;
		mList = list;
		mOnItemClickListener = OnItem;
		mPosition = position;
	}
	public TmoneyDialogSinglechoice(boolean isWide, Context context, String[] list, int position, AdapterView.OnItemClickListener OnItem){
		super(context, R.style.TmoneyDialog);
		this.context = context;
		mList = list;
		mOnItemClickListener = OnItem;
		mPosition = position;
	}
	
	/**
	 * With no position given, the list starts at the first item.
	 */
	public TmoneyDialogSinglechoice(Context context, String[] list, AdapterView.OnItemClickListener OnItem){
		super(context, R.style.TmoneyDialog);
		this.context = context;
		mList = list;
		mOnItemClickListener = OnItem;
		mPosition = 0;
	}
	
	private void setLeftButton(String leftbutton){
	}
	
	private void setList(String[] list){
		mList = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_choice_tmoney);
		dlg_priority_lvw = (ListView) findViewById(R.id.dlg_priority_lvw);
		single_choice_bg = (LinearLayout) findViewById(R.id.single_choice_bg);
		// The list passed to the constructor is applied only here, once the views exist.
		setList(mList);

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		adpaterSingle = new TmoneyDialogSingleChoiceAdapter(context, mList);
		dlg_priority_lvw.setAdapter(adpaterSingle);
		// Scrolls to the initial position; whether that row looks selected depends on the adapter.
		dlg_priority_lvw.setSelection(mPosition);
		dlg_priority_lvw.setOnItemClickListener(mOnItemClickListener);

		// 폰트 설정
		AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
		AppManager.getInstance(getContext()).setFont(dlg_priority_lvw);
	}
}
