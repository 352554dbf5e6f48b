/*
 * A dimmed help dialog with a fixed layout and one close button. The button runs whatever listener
 * was passed to the constructor. With the context-only constructor that listener is null, so the
 * button gets no handler from this class. The class's own onClick does nothing.
 */
package com.fenlera.svc.load.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class LoadCvcHelpDialog extends Dialog implements View.OnClickListener {
	
	private final String TAG = LoadCvcHelpDialog.class.getSimpleName();
	
	private Button mCloseButton;
	private View.OnClickListener mCloseListener;

	public LoadCvcHelpDialog(Context context) {
		super(context, R.style.TmoneyDialog);
	}
	
	public LoadCvcHelpDialog(Context context, View.OnClickListener CloseListener) {
		super(context, R.style.TmoneyDialog);
		this.mCloseListener = CloseListener;
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout.
	 */
	private void setLayout() {
		mCloseButton = (Button)findViewById(R.id.dialog_close);
		
		mCloseButton.setOnClickListener(mCloseListener);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		// The layout must contain a Button with id dialog_close, or setLayout fails on the lookup.
		setContentView(R.layout.load_cvc_help_dialog);

		setLayout();
        AppManager.getInstance(getContext()).setFont((ViewGroup)findViewById(android.R.id.content));
	}

}
