/*
 * Shows a modal dialog with a message and three buttons. The button labels and click listeners
 * come from the full constructor, which only stores them. onCreate then inflates the layout, looks
 * up the views, fills in the labels and the message, attaches the listeners and applies the app
 * font. Methods that touch views therefore work only after the dialog has been created. A message
 * containing something shaped like a markup tag is rendered through TEtc's fromHtml, and any other
 * message is set verbatim.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

public class TmoneyDialogThree extends Dialog implements android.view.View.OnClickListener{
	private static String TAG = "TmoneyDialogThree";

    private TextView mContentView;
    private LinearLayout mThreeLayer;
    private String mContent;
    private String mLeftText;
    private String mCenterText;
    private String mRightText;
    private Button mLeftButton;
    private Button mCenterButton;
    private Button mRightButton;
    
   
    private android.view.View.OnClickListener mLeftClickListener;
    private android.view.View.OnClickListener mCenterClickListener;
    private android.view.View.OnClickListener mRightClickListener;
    private LinearLayout mContentArea;

	/**
	 * Applied to the message view only inside setLayout, so changing it after onCreate has no
	 * effect; use setContentGravity then.
	 */
	private int mContentViewGravity = Gravity.CENTER;
	
    /**
     * Set only by the full constructor; the one-argument constructor leaves it null.
     */
    private Context mContext;

    public TmoneyDialogThree(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    public TmoneyDialogThree(Context context, String content,
			android.view.View.OnClickListener threeLeftClickListener,
			android.view.View.OnClickListener threeCenterClickListener,
			android.view.View.OnClickListener threeRightClickListener,
			String threeLeftText, String threeCenterText, String threeRightText) {
		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		mLeftText = threeLeftText;
		mCenterText = threeCenterText;
        mRightText = threeRightText;
		mLeftClickListener = threeLeftClickListener;
		mCenterClickListener = threeCenterClickListener;
		mRightClickListener = threeRightClickListener;
	}
    
    private void setCenterButton(String text) {
        mCenterButton.setText(text);
    }

    /**
     * Each button receives the caller's own listener, so a null listener means tapping that button
     * runs no callback; the three-button row is then made visible.
     */
    private void setClickListenerD(android.view.View.OnClickListener clickThreeLeft, android.view.View.OnClickListener clickThreeCenter, 
								   android.view.View.OnClickListener clickThreeRight) {
        mLeftButton.setOnClickListener(clickThreeLeft);
        mCenterButton.setOnClickListener(clickThreeCenter);
        mRightButton.setOnClickListener(clickThreeRight);
        mThreeLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog Content 설정
     *
     * @param content
     */
    private void setContent(String content) {
        mContentView.setText(TEtc.getInstance().fromHtml(content));
    }

    /**
     * Dialog Content 설정(without html)
     *
     */
    private void setContentWithOutHtml(String content) {
        mContentView.setText(content);
    }

    /**
     * component 들 설정
     */
    private void setLayout() {
        // Requires setContentView to have run first, otherwise every lookup here returns null.
        mContentArea = (LinearLayout) findViewById(R.id.dialog_content_area);
        mContentView = (TextView) findViewById(R.id.dialog_content);
        mContentView.setGravity(mContentViewGravity);

        mLeftButton = (Button) findViewById(R.id.dialog_left);
        mCenterButton = (Button) findViewById(R.id.dialog_center);
        mRightButton = (Button) findViewById(R.id.dialog_right);
        mThreeLayer = (LinearLayout) findViewById(R.id.dialog_three_layer);
    }

    /**
     * 왼쪽 버튼 설정
     *
     * @param text
     */
    private void setLeftButton(String text) {
        mLeftButton.setText(text);
    }

	private void setRightButton(String text) {
		mRightButton.setText(text);
	}

	/**
	 * Any exception thrown by the framework's dismiss is logged instead of propagated to the
	 * caller.
	 */
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception ex) {
			LogHelper.e(TAG, "[E] dismiss close");
		}
	}

    /**
     * The cast throws ClassCastException unless the context given to the full constructor is an
     * Activity.
     */
    public void finishActivity() {
        ((Activity)mContext).finish();
    }
    
    /**
     * The buttons are wired to the caller's listeners in setClickListenerD, not to this method, so
     * it does nothing for them.
     */
    @Override
	public void onClick(View v) {
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes; with FLAG_DIM_BEHIND, a dimAmount
        // of 0.8 darkens the screen behind the dialog, on a scale where 0 is no dim and 1 is fully
        // dark.
        android.view.WindowManager.LayoutParams localLayoutParams = new android.view.WindowManager.LayoutParams();
        localLayoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        localLayoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(localLayoutParams);

        
        // Must come before setLayout so the views exist when they are looked up.
        setContentView(R.layout.dialog_three_tmoney);
        setLayout();
        setLeftButton(mLeftText);
        setCenterButton(mCenterText);
        setRightButton(mRightText);
        /*
         * Dialog content 에 문자열만 있을때는 html 로 처리하지않고
         * 단순하게 text 값 입력
         */
        if (mContent.matches(".*\\<[^>]+>.*")) {
            setContent(mContent);
        } else {
            setContentWithOutHtml(mContent);
        }
        
        setClickListenerD(mLeftClickListener, mCenterClickListener, mRightClickListener);
        // Runs last so the font reaches views whose text is already set.
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Only valid after onCreate, because mContentView is assigned in setLayout.
     */
    public void setContentGravity(int gravity) {
        mContentView.setGravity(gravity);
    }
}
