/*
 * Shows a dimmed question dialog with two plain-text lines and either a two-button row or a single
 * button. The constructors only store values. onCreate inflates the layout, finds the views and
 * fills them, and it then picks the row from the stored listeners: both listeners set gives two
 * buttons, and only the left one gives the single button. show and dismiss are guarded against a
 * finishing Activity and repeated closing.
 */
package com.fenlera.svc.point.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

public class PointQuestionDialog extends Dialog {

	private TextView mContentView;
	private TextView mContentView2;
	private LinearLayout mDoubleLayer;
	private LinearLayout mSingleLayer;
	private Button mLeftButton;
	private Button mRightButton;
	private Button mSingleButton;

	private String mContent;
	private String mContent2;

	private String mLeftText;
	private String mRightText;
	private String mSingleText;

	private Context m_context = null;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;

	/**
	 * Stores only the context. Every text and listener stays null, so onCreate leaves the texts
	 * empty and setClickListenerD leaves both rows as the layout declares them.
	 */
	public PointQuestionDialog(Context context) {
		super(context, R.style.TmoneyDialog);
		m_context = context;
	}

	public PointQuestionDialog(Context context, String content, String content2,
			View.OnClickListener leftListener, View.OnClickListener rightListener,
			String leftbutton, String rightbutton) {
		super(context, R.style.TmoneyDialog);

		mContent = content;
		mContent2 = content2;

		mLeftText = leftbutton;
		mRightText = rightbutton;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
		m_context = context;
	}

	// single dialog
	public PointQuestionDialog(Context context, String content, String content2,
			View.OnClickListener singleListener, String singlebutton) {
		super(context, R.style.TmoneyDialog);

		mContent = content;
		mContent2 = content2;
		mSingleText = singlebutton;
		// The single listener goes into the left-listener field while the right one stays null,
		// and this is what makes setClickListenerD choose the single-button row.
		mLeftClickListener = singleListener;
		m_context = context;
	}

	private void setClickListenerD(View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		// Both non-null shows two buttons and hides the single row. Left only gives the single
		// button the left listener. A null left listener matches neither branch, so no listener is
		// set and both rows keep their layout visibility.
		if ((leftListener != null) && (rightListener != null)) {
			mLeftButton.setOnClickListener(leftListener);
			mRightButton.setOnClickListener(rightListener);

			mDoubleLayer.setVisibility(View.VISIBLE);
			mSingleLayer.setVisibility(View.GONE);
		} else if ((leftListener != null) && (rightListener == null)) {
			mSingleButton.setOnClickListener(leftListener);

			mDoubleLayer.setVisibility(View.GONE);
			mSingleLayer.setVisibility(View.VISIBLE);
		}

	}

	private void setContent(String content) {
		// Plain setText with no HTML conversion; null content leaves the view empty.
		mContentView.setText(content);
	}

	private void setContent2(String content2) {
		mContentView2.setText(content2);
	}

	private void setLayout() {
		mContentView = (TextView) findViewById(R.id.dialog_content);
		mContentView2 = (TextView) findViewById(R.id.dialog_content2);
		mLeftButton = (Button) findViewById(R.id.dialog_left);
		mRightButton = (Button) findViewById(R.id.dialog_right);
		mSingleButton = (Button) findViewById(R.id.dialog_single);
		mDoubleLayer = (LinearLayout) findViewById(R.id.dialog_double_layer);
		mSingleLayer = (LinearLayout) findViewById(R.id.dialog_single_layer);

	}

	private void setLeftButton(String leftbutton) {
		mLeftButton.setText(leftbutton);
	}

	private void setRightButton(String rightbutton) {
		mRightButton.setText(rightbutton);
	}

	private void setSingleButton(String singlebutton) {
		mSingleButton.setText(singlebutton);
	}

	@Override
	public void dismiss() {
		try {
			// Dismisses only while showing; any exception is logged with a fixed message instead
			// of the stack trace.
			if (this.isShowing() == true)
				super.dismiss();
		} catch (Exception e) {
			LogHelper.e("PointQuestionDialog","[E] dismiss close");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
		layoutparams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutparams.dimAmount = 0.8f;
		getWindow().setAttributes(layoutparams);

		setContentView(R.layout.point_main_question_dialog);

		setLayout();

		// All three button texts are set in either mode; the buttons in the hidden row simply get
		// null, which shows as empty text.
		setLeftButton(mLeftText);
		setRightButton(mRightText);
		setSingleButton(mSingleText);
		setContent(mContent);
		setContent2(mContent2);
		// Must follow setLayout, because it touches the rows and buttons found there.
		setClickListenerD(mLeftClickListener, mRightClickListener);
		
		AppManager am = AppManager.getInstance(getContext());
		am.setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void show() {
		// Shows only for a live Activity; m_context is cast to Activity, so any other Context type
		// is not supported.
		if (m_context != null && !((Activity) m_context).isFinishing()) {
			super.show();
		}
	}

}
