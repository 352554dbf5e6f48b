/*
 * Progress dialog built from its own layout that the user cannot cancel. It shows a message or,
 * when none is given, only a white backdrop. show and dismiss are wrapped so that a finishing host
 * Activity, a dialog not on screen or a framework exception is logged instead of thrown.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

/**
 * 앱 내부에서  사용하는 progress dialog
 *
 * @see android.app.ProgressDialog
 */
public class TmoneyProgressDialog extends ProgressDialog {
    /**
     * Read by show to check whether the host Activity is finishing; both constructors set it.
     */
    private Context m_context = null;   
    /**
     * Dialog title 의 TextView
     */
    private TextView mContentView;
    /**
     * Dialog title
     */
    private String mContent;
    /**
     * Dialog Progressbar backgroud Layout
     */
    private LinearLayout progress_bg;

    /**
     * Constructor
     *
     * @param context
     */
    public TmoneyProgressDialog(Context context) {
        super(context, R.style.TmoneyDialog);
        m_context = context;
    }

    /**
     * Constructor
     * 
     * @param context
     * @param message
     */
    public TmoneyProgressDialog(Context context, String message) {
        super(context, R.style.TmoneyDialog);
        mContent = message;
        m_context = context;
    }


    /**
     * dialog title 설정
     * 
     * @param text
     */
    private void setContent(String text) {
    	/* 메시지는 생략하고 흰색 흐림 백그라운드만 보여주려 하는 경우 */
    	if (TextUtils.isEmpty(text)) {
    		// A null or empty message, including from the one-argument constructor, swaps in the
    		// white background and leaves the title text untouched.
    		progress_bg.setBackgroundResource(R.drawable.white_01);
    	}else{
    		TextView tempTextView = mContentView;
			if (tempTextView != null) {
				tempTextView.setText(text);
			}
    	}
    }

    /**
     * components 설정
     */
    private void setLayout() {
		// Valid only after setContentView in onCreate has inflated the layout.
		mContentView = (TextView) findViewById(R.id.dialog_title);
		progress_bg = (LinearLayout) findViewById(R.id.progress_bg);
    }

	@Override
	public void dismiss() {
		try {
			// Dismissing a dialog that is not showing is skipped rather than passed to the
			// framework.
			if (isShowing()) {
				super.dismiss();
			}
		} catch (Exception ex) {
			LogHelper.e("TmoneyProgressDialog", "[E] dismiss close");
		}
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any dim from the style, so the screen behind stays undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_progress_tmoney);
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));    // 전체폰트 변경

        // The back key and outside taps cannot close it; only dismiss does.
        setCancelable(false);
        setLayout();
        setContent(mContent);
    }

    /**
     * dialog의 Message를 수동으로 설정한다.
     * 
     * @param content
     */
    public void setText(String content) {
        // Throws NullPointerException if called before onCreate has assigned mContentView.
        mContentView.setText(content);    	
    }

    @Override
	public void show() {
    	try{
    		// A null context skips showing. A non-Activity context makes the cast throw, which is
    		// caught and logged, so nothing is shown.
    		if(m_context != null) {
    			if(!((Activity)m_context).isFinishing()) {
    				super.show();
    			}
    		}
    	}catch(Exception e){
    		LogHelper.d("TmoneyProgressDialog", "[E] RuntimeException");
    	}
	}
	
}
