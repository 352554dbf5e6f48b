package com.fenlera.dialog;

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

/**
 * 아래와 같이 두가지 형태의 Dialog 를 보여줄 때 사용
 *
 * - Button이 하나
 * - Button이 2개
 */
public class TmoneyWithTitleDialog  extends Dialog{

	/**
	  * 기본값 : Center
	  */
    private int mContentViewGravity = Gravity.CENTER;
	
	/**
	  * TextView of dialog title
	  */
    private TextView tvTitle;
    
    /**
     * TextView of dialog content
     */
    private TextView mContentView;
    
    /**
     * Layer of button container which has 2 buttons
     */
    private LinearLayout mDoubleLayer;
    
    /**
     * Layer of button container which has 1 buttons
     */
    private LinearLayout mSingleLayer;
    
    /**
     * Title string
     */
    private String mTitle;
    
    /**
     * Content string
     */
    private String mContent;

    /**
     * word of left button (the first button)
     */
    private String mLeftText;

    /**
     * word of right button (the second button)
     */
    private String mRightText;
    
    /**
     * word of single button
     */
    private String mSingleText;    

    /**
     * First button
     */
    private Button mLeftButton;
    
    /**
     * Second button
     */
    private Button mRightButton;
    
    /**
     * Single button
     */
    private Button mSingleButton;

    /**
     * onClickListener interface of left button
     */
    private android.view.View.OnClickListener mLeftClickListener;
    
    /**
     * onClickListener interface of right button
     */
    private android.view.View.OnClickListener mRightClickListener;

    public TmoneyWithTitleDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    /**
     * Two-button form. Both listeners must be non-null for the two-button layer to be shown.
     */
    public TmoneyWithTitleDialog(Context context, String title, String content, 
                               android.view.View.OnClickListener leftClickListener,
                               android.view.View.OnClickListener rightClickListener,
                               String leftText, String rightText) {
        super(context, R.style.TmoneyDialog);
        mTitle = title;
        mContent = content;
        mLeftText = leftText;
        mRightText = rightText;
        mLeftClickListener = leftClickListener;
        mRightClickListener = rightClickListener;
    }

	public TmoneyWithTitleDialog(Context context, String title, String content, 
				              android.view.View.OnClickListener singleClickListener,
				              String singleText) {
		super(context, R.style.TmoneyDialog);
		mTitle = title;
		mContent = content;
		mSingleText = singleText;
		// The single listener is stored as the left one and the right stays null, which is how
		// setClickListenerD picks the single-button layer.
		mLeftClickListener = singleClickListener;
	}
	
	/**
	 * 
	 * 팝업메세지 정렬을 지정하는 생성자
	 * 
	 *  
	 * @param context
	 * @param title
	 * @param content
	 * @param singleClickListener
	 * @param singleText
	 * @param ContentViewGravity
	 */
	public TmoneyWithTitleDialog(Context context, String title, String content,
			android.view.View.OnClickListener singleClickListener, String singleText, int ContentViewGravity) {
		super(context, R.style.TmoneyDialog);
		mTitle = title;
		mContent = content;
		mSingleText = singleText;
		mLeftClickListener = singleClickListener;
		// Takes an android.view.Gravity value, applied to the content view in setLayout. The other
		// constructors keep CENTER.
		mContentViewGravity = ContentViewGravity;
	}


    /**
     * Set the click listener of the buttons.
     * 
     * @param clickLeft
     * @param clickRight
     */
    private void setClickListenerD(android.view.View.OnClickListener clickLeft, android.view.View.OnClickListener clickRight) {
		// Both listeners set shows the two-button layer, and left alone shows the single layer. A
		// null left matches neither branch, so the layers keep the layout's visibility.
		if(clickLeft != null && clickRight != null) {
			mLeftButton.setOnClickListener(clickLeft);
			mRightButton.setOnClickListener(clickRight);

			mDoubleLayer.setVisibility(View.VISIBLE);
			mSingleLayer.setVisibility(View.GONE);
		} else if (clickLeft != null && clickRight == null){
			mSingleButton.setOnClickListener(clickLeft);
	        
	        mDoubleLayer.setVisibility(View.GONE);
	        mSingleLayer.setVisibility(View.VISIBLE);
		}
    }

    /**
     * Set the content
     * 
     * @param content
     */
    private void setContent(String content) {
        mContentView.setText(TEtc.getInstance().fromHtml(content));
    }

    /**
     * Set the content without html
     *
     */
    private void setContentWithOutHtml(String content) {
        mContentView.setText(content);
    }

    /**
     * Initializes views in Views
     */
    private void setLayout() {
    	tvTitle = (TextView) findViewById(R.id.tv_title);
    	// The title is set as soon as it is bound, and a null title shows empty.
    	tvTitle.setText(mTitle);
        
    	mContentView = (TextView) findViewById(R.id.dialog_content);
		// mContentViewGravity takes effect only here, during onCreate. Later changes go through
		// setContentGravity.
		mContentView.setGravity(mContentViewGravity);
		
        mLeftButton = (Button) findViewById(R.id.dialog_left);
        mRightButton = (Button) findViewById(R.id.dialog_right);
        mSingleButton = (Button) findViewById(R.id.dialog_single);
        mDoubleLayer = (LinearLayout) findViewById(R.id.dialog_double_layer);
        mSingleLayer = (LinearLayout) findViewById(R.id.dialog_single_layer);
    }

    /**
     * Set the left button word.
     * 
     * @param text
     */
    private void setLeftButton(String text) {
        mLeftButton.setText(text);
    }
    
    /**
     * Set the right button word.
     * 
     * @param text
     */
	private void setRightButton(String text) {
		mRightButton.setText(text);
	}
    
	/**
	 * Set the single button word.
	 * 
     * @param text
     */
    private void setSingleButton(String text) {
        mSingleButton.setText(text);
    }
    
	@Override
	public void dismiss() {
		// Any exception from dismissing is logged and swallowed, not thrown to the caller.
		try {
			super.dismiss();
		} catch (Exception ex) {
			LogHelper.e("TmoneyWithTitleDialog", "[E] dismiss close");
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.WindowManager.LayoutParams localLayoutParams = new android.view.WindowManager.LayoutParams();
        // A new LayoutParams with only FLAG_DIM_BEHIND set. A dimAmount of 0.8 darkens the screen
        // behind the dialog to 80 percent.
        localLayoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        localLayoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(localLayoutParams);

        // The layout must be inflated before setLayout, since findViewById finds nothing until
        // then.
        setContentView(R.layout.dialog_with_title_tmoney);
		
        setLayout();
        setLeftButton(mLeftText);
        setRightButton(mRightText);
        setSingleButton(mSingleText);
        /*
         * Dialog content 에 문자열만 있을때는 html 로 처리하지않고
         * 단순하게 text 값 입력
         */
        if (mContent.matches(".*\\<[^>]+>.*")) {
            setContent(mContent);
        } else {
            setContentWithOutHtml(mContent);
        }

        setClickListenerD(mLeftClickListener, mRightClickListener);

        // This runs last so the font covers the title, content and button texts.
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));    // 전체폰트 변경
    }

    /**
     * Works only after onCreate, and it replaces the gravity given to the constructor.
     */
    public void setContentGravity(int gravity) {
        mContentView.setGravity(gravity);
    }
}
