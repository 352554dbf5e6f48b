package com.fenlera.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager that the banner dialog's layout holds as R.id.pager.
 */
public class RollingBannerPager extends ViewPager {

	public RollingBannerPager(Context context) {
		super(context);
	}

	public RollingBannerPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
