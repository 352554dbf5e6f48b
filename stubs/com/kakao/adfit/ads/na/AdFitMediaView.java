// Stand-in for the Kakao AdFit SDK (not served by the registry); members the ad loaders call. 
package com.kakao.adfit.ads.na;

import android.content.Context;
import android.widget.FrameLayout;

public class AdFitMediaView extends FrameLayout {
	public AdFitMediaView(Context context) {
		super(context);
	}
}
