package com.garsato.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garsato.utils.PayDM;

/**
 * Base of the pay bottom sheets: peek height in dp, sheet background, and a double-tap guard.
 */
public class PayBaseBottomDialog extends BottomSheetDialog {
	private static final long MIN_CLICK_INTERVAL = 600;
	private long mLastClickTime;

	public PayBaseBottomDialog(Context context) {
		super(context);
	}

	public PayBaseBottomDialog(Context context, int theme) {
		super(context, theme);
	}

	/** @param peekHeight height in dp */
	public void setPeekHeight(int peekHeight) {
		PayDM.CREATE(getContext());
		getBehavior().setPeekHeight(PayDM.dp(peekHeight));
	}

	public void setBackground(int drawableRes) {
		View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
		if (sheet != null) {
			sheet.setBackgroundResource(drawableRes);
		}
	}

	/** @return false for a tap within 600 ms of the last accepted one */
	protected boolean onSingleClick() {
		long now = SystemClock.uptimeMillis();
		if (now - mLastClickTime <= MIN_CLICK_INTERVAL) {
			return false;
		}
		mLastClickTime = now;
		return true;
	}
}
