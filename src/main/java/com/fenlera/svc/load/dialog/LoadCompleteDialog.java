/*
 * A dimmed dialog that shows a message, a description, a banner image button and one or two
 * labelled buttons. The constructors only store texts and listeners. onCreate picks the one-button
 * or two-button layout by whether the second label is null, binds the views and wires the
 * listeners. It can also re-weight the two buttons. show() skips display once the owning Activity
 * is finishing.
 */
package com.fenlera.svc.load.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class LoadCompleteDialog extends Dialog {
	/**
	 * When true, onCreate splits the button row unevenly, but only if both button listeners are
	 * also non-null.
	 */
	private boolean inBtnResize = false;
	/**
	 * mBtn2 being null both selects the single-button layout and skips all btn2 handling in
	 * onCreate.
	 */
	private String mMessage, mDescription, mBtn, mBtn2;
	private TextView tvMessage, tvDescription;
	private Button btn, btn2;
    private ImageButton ivBanner;
	private View.OnClickListener mClickListener, mClickListener2, mBannerClickListener;
    /**
     * Kept for show(), which casts it to Activity, so the dialog must be built with an Activity
     * context.
     */
    private Context mContext = null;

	public LoadCompleteDialog(Context context) {
		super(context, R.style.TmoneyDialog);
        mContext = context;
	}

	public LoadCompleteDialog(Context context, String message, String description, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, String leftLabel, String rightLabel, View.OnClickListener bannerOnClickListener) {
		super(context, R.style.TmoneyDialog);
		this.mMessage = message;
		this.mDescription = description;
		this.mBtn = leftLabel;
		this.mBtn2 = rightLabel;
		this.mClickListener = leftClickListener;
		this.mClickListener2 = rightClickListener;
        this.mBannerClickListener = bannerOnClickListener;
        this.mContext = context;
	}
	
	/**
	 * Sets mBtn2 to null, so this form always gets the single-button layout and mClickListener2
	 * stays null.
	 */
	public LoadCompleteDialog(Context context, String message, String description, View.OnClickListener singleListener, String singleLabel, View.OnClickListener bannerOnClickListener) {
		super(context, R.style.TmoneyDialog);
		this.mMessage = message;
		this.mDescription = description;
		this.mBtn = singleLabel;
		this.mBtn2 = null;
		this.mClickListener = singleListener;
		this.mBannerClickListener = bannerOnClickListener;
        this.mContext = context;
	}

	/**
	 * Same as the two-button constructor, plus the flag that enables the uneven button weights.
	 */
	public LoadCompleteDialog(Context context, String message, String description, boolean inBtnResize, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, String leftLabel, String rightLabel, View.OnClickListener bannerOnClickListener) {
		super(context, R.style.TmoneyDialog);
		this.inBtnResize = inBtnResize;
		this.mMessage = message;
		this.mDescription = description;
		this.mBtn = leftLabel;
		this.mBtn2 = rightLabel;
		this.mClickListener = leftClickListener;
		this.mClickListener2 = rightClickListener;
        this.mBannerClickListener = bannerOnClickListener;
        this.mContext = context;
	}

	/**
	 * Each null argument is skipped, leaving that view without a listener set here.
	 */
	private void setClickListener(View.OnClickListener click, View.OnClickListener bannerClick) {
		if (click != null) btn.setOnClickListener(click);
        if (bannerClick != null) ivBanner.setOnClickListener(bannerClick);
	}

	private void setClickListener2(View.OnClickListener click, View.OnClickListener click2, View.OnClickListener bannerClick) {
		if (click != null) btn.setOnClickListener(click);
		if (click2 != null) btn2.setOnClickListener(click2);
        if (bannerClick != null) ivBanner.setOnClickListener(bannerClick);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh LayoutParams replaces the window's attributes wholesale; the flag turns dimming
		// on and 0.8 sets how dark the backdrop gets.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		if(mBtn2 == null)
			setContentView(R.layout.load_complete_dialog);
		else
			setContentView(R.layout.load_complete_dialog2);

        // These lookups need setContentView to have run first, and all views must exist in both
        // layouts.
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvDescription = (TextView) findViewById(R.id.tv_description);
		btn = (Button) findViewById(R.id.btn);
        ivBanner = (ImageButton) findViewById(R.id.iv_banner);
		
		tvMessage.setText(mMessage);
		tvDescription.setText(mDescription);
		btn.setText(mBtn);
		
		if(mBtn2 == null) {
			setClickListener(mClickListener, mBannerClickListener);
		} else {
			// Only looked up in the two-button case, since the single-button layout is not
			// expected to hold this view.
			btn2 = (Button) findViewById(R.id.btn2);
			btn2.setText(mBtn2);
			setClickListener2(mClickListener, mClickListener2, mBannerClickListener);
		}

		// Give the left button a slightly larger share of the row
		if (inBtnResize && mClickListener != null && mClickListener2 != null) {
			// The cast assumes the buttons sit in a LinearLayout; the weights 0.55 and 0.45 sum to
			// 1, so with no other weighted siblings the left button takes 55% of the spare width.
			LinearLayout.LayoutParams layParam = (LinearLayout.LayoutParams)btn.getLayoutParams();
			layParam.weight = 0.55f;
			btn.setLayoutParams(layParam);
			layParam = (LinearLayout.LayoutParams)btn2.getLayoutParams();
			layParam.weight = 0.45f;
			btn2.setLayoutParams(layParam);
		}

        // Runs last so the font pass over the root content view reaches every view set up above.
        AppManager.getInstance(getContext()).setFont((ViewGroup)findViewById(android.R.id.content));
	}

    @Override
    public void show() {
        // Returns without showing when there is no context or the Activity is finishing, so
        // nothing attaches to a closing window.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        else {
            super.show();
        }
    }
	
}
