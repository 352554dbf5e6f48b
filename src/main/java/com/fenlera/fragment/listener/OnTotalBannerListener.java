package com.fenlera.fragment.listener;

import android.view.View;
import android.widget.ImageView;

/**
 * Callbacks of a total-banner host: visibility of a list item, the view-count log of a banner,
 * its click and the loading of its image.
 */
public interface OnTotalBannerListener {
	boolean getIsVisibleItem(int position);

	void onCheckViewCount(String bnrKndMngNo, String blthSno);

	void onClick(View v);

	void onImageLoad(String strUrl, ImageView iv, int defaultImg);
}
