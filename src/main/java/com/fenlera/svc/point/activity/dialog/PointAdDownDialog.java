/*
 * Shows a dimmed dialog with an HTML title, a scrollable HTML body, a third HTML text line, two
 * buttons and a close image. The constructor only stores the texts and listeners. onCreate
 * inflates the layout, finds the views in setLayout and then fills them from the stored fields, so
 * the private setters work only after setLayout has run. show and dismiss are guarded, so the
 * dialog does not open over a finishing Activity and does not throw when closed twice.
 */
package com.fenlera.svc.point.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

public class PointAdDownDialog extends Dialog {

	private final String TAG = this.getClass().getSimpleName();

	private TextView mContentView;
	private TextView mContentView2;
	private TextView mContentView3;
	private LinearLayout mDoubleLayer;

	private ImageView mXImageView;
	private Button mLeftButton;
	private Button mRightButton;

	private String mContent;
	private String mContent2;
	private String mContent3;

	private String mLeftText;
	private String mRightText;

	/**
	 * Kept for show(), which casts it to Activity, so callers must pass an Activity.
	 */
	private Context m_context = null;

	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	private View.OnClickListener mXClickListener;

	public PointAdDownDialog(Context context, String content, String content2,
			String content3, View.OnClickListener leftListener,
			View.OnClickListener rightListener, View.OnClickListener xListener,
			String leftbutton, String rightbutton) {
		super(context, R.style.TmoneyDialog);

		m_context = context;

		mContent = content;
		mContent2 = content2;
		mContent3 = content3;
		mLeftText = leftbutton;
		mRightText = rightbutton;
		mLeftClickListener = leftListener;
		mRightClickListener = rightListener;
		mXClickListener = xListener;

	}

	/**
	 * Wires all three listeners as given, including null ones, and always makes the two-button row
	 * visible; this dialog has no single-button mode.
	 */
	private void setClickListenerD(View.OnClickListener leftListener,
			View.OnClickListener rightListener, View.OnClickListener listener) {
		mLeftButton.setOnClickListener(leftListener);
		mRightButton.setOnClickListener(rightListener);
		mXImageView.setOnClickListener(listener);

		mDoubleLayer.setVisibility(View.VISIBLE);
	}

	private void setContent(String content) {
		// Text passes through TEtc fromHtml, so callers may send markup; the other two content
		// setters do the same.
		mContentView.setText(TEtc.getInstance().fromHtml(content));
	}

	private void setContent2(String content2) {
		mContentView2.setText(TEtc.getInstance().fromHtml(content2));
	}

	private void setContent3(String content3) {
		mContentView3.setText(TEtc.getInstance().fromHtml(content3));
	}

	private void setLayout() {
		mLeftButton = (Button) findViewById(R.id.dialog_left);
		mRightButton = (Button) findViewById(R.id.dialog_right);
		mXImageView = (ImageView) findViewById(R.id.point_title_x);
		mDoubleLayer = (LinearLayout) findViewById(R.id.dialog_double_layer);
		mContentView = (TextView) findViewById(R.id.point_title);
		mContentView2 = (TextView) findViewById(R.id.dialog_content_ad);
		// Only the body scrolls: a ScrollingMovementMethod lets long text scroll inside the fixed
		// TextView.
		mContentView2.setVerticalScrollBarEnabled(true);
		mContentView2.setMovementMethod(new ScrollingMovementMethod());
		mContentView3 = (TextView) findViewById(R.id.point_type);

	}

	private void setLeftButton(String leftbutton) {
		mLeftButton.setText(leftbutton);
	}

	private void setRightButton(String rightbutton) {
		mRightButton.setText(rightbutton);
	}

	@Override
	public void dismiss() {

		// Calls super only while showing and logs any exception, so repeated or late dismiss calls
		// are harmless.
		try {

			if (this.isShowing() == true)
				super.dismiss();

		} catch (Exception e) {
			LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams layoutparams = new WindowManager.LayoutParams();
		// Dims the Activity behind the dialog to 80 percent.
		layoutparams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutparams.dimAmount = 0.8f;
		getWindow().setAttributes(layoutparams);

		setContentView(R.layout.point_ad_down_dialog);

		setLayout();

		// These setters use the views found by setLayout just above, so this order must be kept.
		setLeftButton(mLeftText);
		setRightButton(mRightText);
		setContent(mContent);
		setContent2(mContent2);
		setContent3(mContent3);
		setClickListenerD(mLeftClickListener, mRightClickListener,
				mXClickListener);

		// The font is applied to the whole content tree last, after every text is set.
		AppManager am = AppManager.getInstance(getContext());
		am.setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void show() {

		// Shows nothing when m_context is null or its Activity is finishing; because of the cast,
		// a Context that is not an Activity is not supported.
		if (m_context != null && !((Activity) m_context).isFinishing()) {
			super.show();
		}
	}
}
