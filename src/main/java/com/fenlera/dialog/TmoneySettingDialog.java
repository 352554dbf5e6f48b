package com.fenlera.dialog;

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
import com.fenlera.manager.AppManager;

/**
 * 아래와 같이 세가지 형태의 Dialog 를 보여줄 때 사용
 *
 * - Button이 하나
 * - Button이 2개
 * - Button이 3개
 */
public class TmoneySettingDialog  extends Dialog {
	/**
	  * TextView of dialog title
	  */
    private TextView mTitleView;
    
    /**
     * TextView of dialog content
     */
    private TextView mContentView;
    
    /**
     * Layer of button container which has 3 buttons
     */
    private LinearLayout mTripleLayer;
    
    /**
     * Layer of button container which has 2 buttons
     */
    private LinearLayout mDoubleLayer;
    
    /**
     * Layer of button container which has 1 buttons
     */
    private LinearLayout mSingleLayer;
    
    /**
     * Content string
     */
    private String mContent;
    
    /**
     * word of left button
     */
    private String mLeftText;

    /**
     * word of right button
     */
    private String mRightText;
    
    /**
     * word of center button (the second button) for triple layer
     */
    private String mCenterText2;
    
    /**
     * word of left button (the first button) for triple layer
     */
    private String mLeftText2;

    /**
     * word of right button (the third button) for triple layer
     */
    private String mRightText2;

    /**
     * word of single button
     */
    private String mSingleText;

    /**
     * Left button
     */
    private Button mLeftButton;
    
    /**
     * Right button
     */
    private Button mRightButton;
    
    /**
     * Single button
     */
    private Button mSingleButton;
    
    /**
     * First button for triple layer
     */
    private Button mLeftButton2;
    
    /**
     * Third button for triple layer
     */
    private Button mRightButton2;
    
    /**
     * Second button for triple layer
     */
    private Button mCenterButton2;

    /**
     * onClickListener interface of left button
     */
    private android.view.View.OnClickListener mLeftClickListener;
    
    /**
     * onClickListener interface of right button
     */
    private android.view.View.OnClickListener mRightClickListener;

    /**
     * onClickListener interface of center button for triple layer
     */
    private android.view.View.OnClickListener mCenterClickListener;

    /**
     * Sets no texts or listeners, so setClickListenerD takes no branch and every button layer
     * keeps the visibility the layout gives it.
     */
    public TmoneySettingDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

	/**
	 * 
	 * Constructor for the dialog with 2 buttons
	 * 
	 * @param context
	 * @param content           text of content
	 * @param leftClickListener
	 * @param rightClickListener
	 * @param leftText             text of left button
	 * @param rightText            text of right button
	 */
    public TmoneySettingDialog(Context context, String content,
                               android.view.View.OnClickListener leftClickListener,
                               android.view.View.OnClickListener rightClickListener,
                               String leftText, String rightText) {
        super(context, R.style.TmoneyDialog);
        mContent = content;
        mLeftText = leftText;
        mRightText = rightText;
        mLeftClickListener = leftClickListener;
        mRightClickListener = rightClickListener;
    }

	/**
	 * 
	 * Constructor for the dialog with 1 button
	 * 
	 * @param context
	 * @param content           text of content
	 * @param singleClickListener
	 * @param singleText             text of single button
	 */
    public TmoneySettingDialog(Context context, String content,
            android.view.View.OnClickListener singleClickListener,
            String singleText) {
	super(context, R.style.TmoneyDialog);
	mContent = content;
	mSingleText = singleText;
	// The single listener is stored as the left one and the right stays null. setClickListenerD
	// relies on exactly that pair to pick the single-button layer.
	mLeftClickListener = singleClickListener;
}

    /**
	 * 
	 * Constructor for the dialog with 3 buttons
	 * 
	 * @param context
	 * @param content           text of content
	 * @param leftClickListener
	 * @param centerClickListener
	 * @param rightClickListener
	 * @param leftText             text of left button(the first button)
	 * @param centerText          text of center button(the second button)
	 * @param rightText            text of right button(the third button)
	 */
	public TmoneySettingDialog(Context context, String content,
			android.view.View.OnClickListener leftClickListener,
			android.view.View.OnClickListener centerClickListener,
			android.view.View.OnClickListener rightClickListener,
			String leftText, String centerText, String rightText) {
		super(context, R.style.TmoneyDialog);
		mContent = content;
		mLeftText2 = leftText;
		mRightText2 = rightText;
		mCenterText2 = centerText;
		mLeftClickListener = leftClickListener;
		mRightClickListener = rightClickListener;
		// A non-null center listener is what selects the three-button layer.
		mCenterClickListener = centerClickListener;
	}

	private void setCenterButton2(String text) {
		mCenterButton2.setText(text);
	}

    /**
     * Set the click listener of the buttons.
	 * 
     * @param clickLeft
     */
    private void setClickListenerD(android.view.View.OnClickListener clickLeft, android.view.View.OnClickListener clickCenter, 
    							   android.view.View.OnClickListener clickRight) {
    	// The layer is chosen by which listeners are set. A non-null center selects triple, and a
    	// null left or right there leaves that button inactive. Otherwise, left and right both set
    	// selects double, and left alone selects single. With a null left and null center, no
    	// branch runs and the layout's visibilities stay. For example, (L, null, R) shows the
    	// two-button layer and (L, C, null) shows three buttons with the third one inactive.
    	if(clickCenter != null) {
	        mLeftButton2.setOnClickListener(clickLeft);
	        mCenterButton2.setOnClickListener(clickCenter);
	        mRightButton2.setOnClickListener(clickRight);

	        mTripleLayer.setVisibility(View.VISIBLE);
	        mDoubleLayer.setVisibility(View.GONE);
	        mSingleLayer.setVisibility(View.GONE);
    	} else if (clickLeft != null && clickRight != null){
    		mLeftButton.setOnClickListener(clickLeft);
	        mRightButton.setOnClickListener(clickRight);
	        
	        mTripleLayer.setVisibility(View.GONE);
	        mDoubleLayer.setVisibility(View.VISIBLE);
	        mSingleLayer.setVisibility(View.GONE);
    	}else if (clickLeft != null && clickRight == null){
    		
    		mSingleButton.setOnClickListener(clickLeft);
	        
	        mTripleLayer.setVisibility(View.GONE);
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
        mContentView.setText(content);
    }


    /**
     * Initializes views in Views
     */
    private void setLayout() {
        // Buttons of all three layers are bound, because which layer is shown is decided later in
        // setClickListenerD.
        mTitleView = (TextView) findViewById(R.id.dialog_title);
        mContentView = (TextView) findViewById(R.id.dialog_content);
        
        mLeftButton2 = (Button) findViewById(R.id.dialog_left2);
        mRightButton2 = (Button) findViewById(R.id.dialog_right2);
        mCenterButton2 = (Button) findViewById(R.id.dialog_center2);
        mLeftButton = (Button) findViewById(R.id.dialog_left);
        mRightButton = (Button) findViewById(R.id.dialog_right);
        mSingleButton = (Button) findViewById(R.id.dialog_single);
        mTripleLayer = (LinearLayout) findViewById(R.id.dialog_triple_layer);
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
     * Set the left button word.
	 * 
     * @param text
     */
    private void setLeftButton2(String text) {
        mLeftButton2.setText(text);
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
	 * Set the right button word.
	 * 
     * @param text
     */
    private void setRightButton2(String text) {
        mRightButton2.setText(text);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new LayoutParams with only FLAG_DIM_BEHIND set. A dimAmount of 0.8 darkens the screen
        // behind the dialog to 80 percent.
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        localLayoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(localLayoutParams);

        // The layout must be inflated before setLayout, since findViewById finds nothing until
        // then.
        setContentView(R.layout.dialog_tmoney_setting);
        setLayout();
        // All six button texts are set whatever layer ends up visible. Texts for the layers not
        // used by the chosen constructor are null, which a TextView shows as empty.
        setLeftButton2(mLeftText2);
        setCenterButton2(mCenterText2);
        setRightButton2(mRightText2);
        setLeftButton(mLeftText);
        setRightButton(mRightText);
        setSingleButton(mSingleText);
        // Content is set as plain text with no HTML parsing, so a null content shows empty instead
        // of failing.
        setContent(mContent);
        // This must follow setLayout, which binds the buttons and layers used here.
        setClickListenerD(mLeftClickListener, mCenterClickListener, mRightClickListener);
        
        // This runs last so the font covers every text already set.
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));    // 전체폰트 변경
    }
}
