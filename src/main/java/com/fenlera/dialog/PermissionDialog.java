/*
 * Shows a permission notice dialog in which two notice strings are rendered through TEtc.fromHtml
 * and two buttons run the listeners the caller passes in.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;

/**
 * 권한 안내 Dialog
 *
 */
public class PermissionDialog extends Dialog {

	private Button mBtnFinish;
	private Button mBtnNext;
	
	private View.OnClickListener listenerFinish;
	private View.OnClickListener listenerNext;
	
	/**
	 * singleListener drives the finish button and nextListener drives the next button; both are
	 * stored here and attached only in onCreate.
	 */
	public PermissionDialog(Context context,View.OnClickListener singleListener, View.OnClickListener nextListener) {
		super(context,R.style.TmoneyNoActionBar);
		
		this.listenerFinish = singleListener;
		this.listenerNext = nextListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_dialog);
		AppManager.getInstance(getContext()).setFont((ViewGroup)findViewById(android.R.id.content));
		
		mBtnFinish = (Button) findViewById(R.id.btn_finish);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		
		TextView tv_contact_1 = (TextView)findViewById(R.id.tv_contact_1);
		TEtc.getInstance().fromHtml(tv_contact_1, getContext().getString(R.string.intro_permission_notice_1));
		
		TextView tv_contact_2 = (TextView)findViewById(R.id.tv_contact_2);
		TEtc.getInstance().fromHtml(tv_contact_2, getContext().getString(R.string.intro_permission_notice_2));
		
		// Listeners are attached after the views exist; a null listener leaves that button with no
		// click action.
		mBtnFinish.setOnClickListener(listenerFinish);
		mBtnNext.setOnClickListener(listenerNext);
	}
	
}
