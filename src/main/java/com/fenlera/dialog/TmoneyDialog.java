/*
 * Builds and shows a custom-styled modal dialog whose layout switches among a two-button row, a
 * single button, a cancel-and-save pair or a two-tile picker, depending on which listeners and
 * labels a constructor stored. Constructors only record fields, and onCreate, which runs on first
 * show, turns them into views. It finds the views, sets the labels and content, then wires
 * listeners and picks the visible button layer, and finally applies the "no more" checkbox row,
 * the hiding flag and the button resizing. Because the layer choice is made during onCreate,
 * show_static and any field change must come before the first show.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own checkbox and click listener so the label beside the "no more" checkbox can
 * toggle it.
 */
public class TmoneyDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private final Context mContext;
	private Button mLeftButton;
	private Button mRightButton;
	private Button mSingleButton;
	private Button mCancelButton;
	private Button mSaveButton;
	private RelativeLayout buttonLite;
	private RelativeLayout buttonSlide;
	private TextView mContentView;

	private LinearLayout mDoubleLayer;
	private LinearLayout mSingleLayer;
	private LinearLayout mCancelLayer;
	private LinearLayout mRlSelectNoMore;
	private TextView mTvSelectNoMore;
	private CheckBox mCbSelectNoMore;
	private LinearLayout linearLocker;
	private String mContent;
	private boolean noButton = false;
	private boolean isCpp = false;
	final String TAG = "TmoneyDialog";
	/**
	 * Stays -1 unless the checkbox constructor sets it, and -1 hides the checkbox row.
	 */
	private int mCheckboxKey = -1;
	private View.OnClickListener mLiteClickListener;
	private View.OnClickListener mSlideClickListener;
	private boolean inBtnResize = false;
	private int mContentViewGravity = Gravity.CENTER;
	/**
	 * Stored by the banner constructor, but onCreate never reads this or mBannerId.
	 */
	private View.OnClickListener mBannerClickListener = null;
	private int mBannerId = 0;
	
	private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private View.OnClickListener mCancelClickListener;
    
    /**
     * A drawable resource id, where the default 0 means no image beside the content.
     */
    private int mContentImg;
    private String mLeftText;
    private String mRightText;
    private String mSingleText;

	/**
	 * Assumes the dialog was built with an Activity context, otherwise the cast throws
	 * ClassCastException.
	 */
	public void finishActivity() {
		((Activity) mContext).finish();
	}

	private View.OnClickListener mListner = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};

	public TmoneyDialog(Context context, String content, View.OnClickListener singleListener, String singlebutton) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		mSingleText = singlebutton;
		mLeftClickListener = singleListener;
	}
	
	public TmoneyDialog(Context context, String content, View.OnClickListener singleListener, String singlebutton, int gravity) {
		
				super(context, R.style.TmoneyDialog);
				mContext = context;
				mContent = content;
				mSingleText = singlebutton;
				mLeftClickListener = singleListener;
				mContentViewGravity = gravity;
	}

	/**
	 * The string argument becomes the single-button label, not the content, so mContent stays null
	 * and no message text is set. The two-tile picker appears only when both the lite and slide
	 * listeners are non-null.
	 */
	public TmoneyDialog(Context context, String content, View.OnClickListener LiteButtonListener, View.OnClickListener slideButtonListener, View.OnClickListener singleListener) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mLiteClickListener = LiteButtonListener;
		mSlideClickListener = slideButtonListener;
		mLeftClickListener = singleListener;
		mSingleText = content;
	}

	public TmoneyDialog(Context context) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
	}

	public TmoneyDialog(Context context, String title, String contents, View.OnClickListener singleListener, String singleButton, int gravity) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = contents;
		mSingleText = singleButton;
		mLeftClickListener = singleListener;
		mContentViewGravity = gravity;
	}

	public TmoneyDialog(Context context, String content, View.OnClickListener singleListener, String singlebutton,
			View.OnClickListener cancel) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		mSingleText = singlebutton;
		mLeftClickListener = singleListener;
		mCancelClickListener = cancel;
	}
	
    public TmoneyDialog(Context context, String content, View.OnClickListener left, View.OnClickListener right, String leftbutton, String rightbutton) {
    
        super(context, R.style.TmoneyDialog);
        mContext = context;
        mContent=content;
        mLeftText = leftbutton;
        mRightText = rightbutton;
        mLeftClickListener = left;
        mRightClickListener = right;
    }

    public TmoneyDialog(Context context, String content, int contentimg, View.OnClickListener left, View.OnClickListener right, String leftbutton, String rightbutton) {

        super(context, R.style.TmoneyDialog);
        mContext = context;
        mContent = content;
        mLeftText = leftbutton;
        mRightText = rightbutton;
        mLeftClickListener = left;
        mRightClickListener = right;
        mContentImg = contentimg;
    }

	/**
	 * A chKey other than -1 shows the checkbox row. isBtnResize widens the left button only when
	 * both left and right listeners are given.
	 */
	public TmoneyDialog(Context context, String content, int chKey, boolean isBtnResize, View.OnClickListener left, View.OnClickListener right, String leftbutton, String rightbutton) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		mLeftText = leftbutton;
		mRightText = rightbutton;
		mCheckboxKey = chKey;
		inBtnResize = isBtnResize;
		mLeftClickListener = left;
		mRightClickListener = right;
	}

	/**
	 * With bCpp true the single-button layer is hidden after the layer choice, so the dialog shows
	 * content only.
	 */
	public TmoneyDialog(Context context, String content, boolean bCpp) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		isCpp = bCpp;
	}

	public TmoneyDialog(Context context, String content, int bannerId, View.OnClickListener left, View.OnClickListener right, View.OnClickListener listener, String leftbutton,
			String rightbutton) {

		super(context, R.style.TmoneyDialog);
		mContext = context;
		mContent = content;
		mLeftText = leftbutton;
		mRightText = rightbutton;
		mLeftClickListener = left;
		mRightClickListener = right;
		mBannerClickListener = listener;
		mBannerId = bannerId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 투명도 세팅.
		WindowManager.LayoutParams lpWindow = new android.view.WindowManager.LayoutParams();
		lpWindow.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tmoney);

		// setLayout must run first, because every later step dereferences the views it finds.
		setLayout();
		setLeftButton(mLeftText);
		setRightButton(mRightText);
		setSingleButton(mSingleText);
		
		if (mContent != null) {
			// Content is parsed as HTML, so markup in the message is rendered and not shown
			// literally.
			setContent(mContentView, TEtc.getInstance().fromHtml(mContent));
		}
		
		setContentImg(mContentImg);
		setLockerListener(mLiteClickListener, mSlideClickListener);
		// Listener wiring also decides which button layer is visible, so it has to come after the
		// labels are set.
		setClickListenerD(mLeftClickListener, mRightClickListener, mCancelClickListener);
		// Runs after the layer choice so the isCpp hiding can override the single layer that
		// setClickListenerD made visible.
		setLayoutExtention();

		AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
	}

	private void setContent(final TextView contentView, final CharSequence content) {

		contentView.setText(content);

		// The phone link applies only when the text exactly equals one of the two error messages.
		// Comparing against the resource strings depends on fromHtml leaving their text unchanged.
		if (TextUtils.equals(content, mContext.getString(R.string.msg_err_lguagent_ara2007)) ||
				TextUtils.equals(content, mContext.getString(R.string.msg_err_lguagent_ara2004))) {
			Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
				// Returning an empty string makes the link URL just the scheme, so every match of
				// "114" dials tel:114.
				public final String transformUrl(final Matcher match, String url) {
					return "";
				}
			};
			String matcherText = "114";
			String scheme = "tel:114";
			Pattern mPhone = Pattern.compile(matcherText);
			Linkify.addLinks(contentView, mPhone, scheme, null, mTransform);
		} else if (!TextUtils.isEmpty(content) && content.toString().contains(getContext().getString(R.string.str_tmoney_homepage))) {
			Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {
				public final String transformUrl(final Matcher match, String url) {
					return "";
				}
			};
			String homepage = getContext().getString(R.string.str_tmoney_homepage);
			String scheme = "http://" + homepage;
			String matcherText = homepage;
			Pattern mPhone = Pattern.compile(matcherText);
			Linkify.addLinks(contentView, mPhone, scheme, null, mTransform);
		}
	}
	
	private void setContentImg(int res) {
		// The image is placed at the start of the content text with 10 pixels of padding.
		if(res>0) {
			mContentView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
			mContentView.setCompoundDrawablePadding(10);
		}
	}

	private void setLayout() {

		mContentView = (TextView) findViewById(R.id.dialog_content);
		mContentView.setGravity(mContentViewGravity);
		
		mLeftButton = (Button) findViewById(R.id.dialog_left);
		mRightButton = (Button)findViewById(R.id.dialog_right);
		mSingleButton = (Button)findViewById(R.id.dialog_single);
		mCancelButton = (Button)findViewById(R.id.dialog_close);
		mSaveButton = (Button)findViewById(R.id.dialog_save);
		
		linearLocker = (LinearLayout)findViewById(R.id.linear_locker_lite);
		buttonLite = (RelativeLayout)findViewById(R.id.buttonLite);
		buttonSlide = (RelativeLayout)findViewById(R.id.buttonSlide);

		// Each clickable view carries this dialog as its tag, so a shared listener can reach the
		// dialog from the clicked view.
		mLeftButton.setTag(this);
		mRightButton.setTag(this);
		mSingleButton.setTag(this);
		mCancelButton.setTag(this);
		mSaveButton.setTag(this);
		buttonLite.setTag(this);
		buttonSlide.setTag(this);

		mDoubleLayer = (LinearLayout) findViewById(R.id.dialog_double_layer);
		mSingleLayer = (LinearLayout) findViewById(R.id.dialog_single_layer);
		mCancelLayer = (LinearLayout) findViewById(R.id.dialog_cancel_layer);
	}

	private void setLayoutExtention() {

		if (isCpp) {
			mSingleLayer.setVisibility(View.GONE);
		}

		mRlSelectNoMore = (LinearLayout) findViewById(R.id.rl_select_no_more);
		// The checkbox and its label are looked up only in this branch. onClick relies on this,
		// since the label is the only view that gets this dialog as its click listener.
		if (mCheckboxKey != -1) {
			mTvSelectNoMore = (TextView) findViewById(R.id.tv_select_no_more);
			mCbSelectNoMore = (CheckBox) findViewById(R.id.cb_select_no_more);

			mRlSelectNoMore.setVisibility(View.VISIBLE);
			mCbSelectNoMore.setOnCheckedChangeListener(this);
			
			mTvSelectNoMore.setOnClickListener(this);
		} else {
			mRlSelectNoMore.setVisibility(View.GONE);
		}
		
		// 버튼 왼쪽만 크게
		if(inBtnResize && mLeftClickListener != null && mRightClickListener != null) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mLeftButton.getLayoutParams();
			params.weight = 0.6f;
			mLeftButton.setLayoutParams(params);
			params = (LinearLayout.LayoutParams)mRightButton.getLayoutParams();
			params.weight = 0.4f;
			mRightButton.setLayoutParams(params);
		}
	}

	/**
	 * Sets noButton before showing, so on first creation the single-button layer stays hidden.
	 * Called after onCreate has run, the flag has no effect.
	 */
	public void show_static() {
		noButton = true;
		if (mContext != null) {
			super.show();
		}
	}

	@Override
	public void show() {
		if (mContext != null) {
			// Skips showing over a finishing Activity. For other contexts any exception from show
			// is silently swallowed.
			if (mContext instanceof Activity) {
				if (!((Activity) mContext).isFinishing()) {
					super.show();
				}
			} else {
				try {
					super.show();
				}
				catch (Exception ex) {
				}
			}
		}
	}

	@Override
	public void dismiss() {
		try {
			// Only a showing dialog is dismissed, and failures such as a detached window are
			// logged instead of thrown.
			if (isShowing()) {
				super.dismiss();
			}
		}
		catch (Exception ex) {
			LogHelper.e(TAG, "[E] dismiss close");
		}
	}

	public void setContentGravity(int gravity) {
		// Valid only after onCreate, because mContentView is null until setLayout runs.
		mContentView.setGravity(gravity);
	}

	private void setClickListenerD(View.OnClickListener left, View.OnClickListener right, View.OnClickListener cancel) {

		// Both listeners select the two-button row. With only the left listener it becomes the
		// single-button layout, and with no left listener no layer is changed here.
		if (!(left == null || right == null)) { // both
			mLeftButton.setOnClickListener(left);
			mRightButton.setOnClickListener(right);
			mDoubleLayer.setVisibility(View.VISIBLE);
			mSingleLayer.setVisibility(View.GONE);
			mCancelLayer.setVisibility(View.GONE);
		} else if (!(left == null) && right == null) { // single
			mSingleButton.setOnClickListener(left);
			mDoubleLayer.setVisibility(View.GONE);
			mCancelLayer.setVisibility(View.GONE);

			// If no single label was given, the left label is reused. For example, the
			// three-listener constructor leaves mLeftText null, so the label stays empty.
			if (mSingleText == null || mSingleText.equals("")) {
				mSingleText = mLeftText;
				setSingleButton(mSingleText);
			}

			mSingleLayer.setVisibility(View.VISIBLE);
			if (noButton) {
				mSingleLayer.setVisibility(View.GONE);
			}
		}

		// A cancel listener overrides the layout chosen above. Cancel gets its own listener, and
		// save reuses the left listener and the single label.
		if (cancel != null) {
			mSingleLayer.setVisibility(View.GONE);
			mDoubleLayer.setVisibility(View.GONE);
			mCancelLayer.setVisibility(View.VISIBLE);
			mCancelButton.setOnClickListener(cancel);
			mSaveButton.setOnClickListener(left);
			mSaveButton.setText(mSingleText);

		} else {
			mCancelLayer.setVisibility(View.GONE);
		}
	}
	
	private void setLockerListener(View.OnClickListener lite, View.OnClickListener slide) {
		
		// Both tile listeners are required, and then the tile picker replaces the content text
		// entirely.
		if (!(lite == null || slide == null)) { // both
			buttonLite.setOnClickListener(lite);
			buttonSlide.setOnClickListener(slide);
			mContentView.setVisibility(View.GONE);
			linearLocker.setVisibility(View.VISIBLE);
		}
	}

	private void setLeftButton(String text) {
		mLeftButton.setText(text);
	}

	private void setRightButton(String text) {
		mRightButton.setText(text);
	}
	
	private void setSingleButton(String text) {
		mSingleButton.setText(text);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
	}

	@Override
	public void onClick(View v) {
		// Clicking the label flips the checkbox, which fires onCheckedChanged like a direct tap
		// would.
		mCbSelectNoMore.setChecked(!mCbSelectNoMore.isChecked());
	}
}
