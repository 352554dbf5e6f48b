package com.fenlera.fragment.listener;

import android.view.View;

/**
 * Callbacks of view.RollingBannerView: a banner click, a first display of banner index of the
 * list item at listPosition, and whether that list item is still on screen.
 */
public interface OnBannerListener {
	void onClick(View v);

	void onCheckViewCount(int listPosition, int index);

	boolean getIsVisibleItem(int listPosition);
}
