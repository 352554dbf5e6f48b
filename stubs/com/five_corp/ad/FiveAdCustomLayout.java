// Stand-in for the Five ad SDK (com.five_corp.ad, not served by the registry); members FiveBannerProvider calls. No ad network can be reached here, so every load answers no fill.
package com.five_corp.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
	private final String slotId;
	private FiveAdListener listener;
	private FiveAdState state = FiveAdState.NOT_LOADED;

	public FiveAdCustomLayout(Context context, String slotId) {
		super(context);
		this.slotId = slotId;
	}

	public void setListener(FiveAdListener listener) {
		this.listener = listener;
	}

	public void loadAdAsync() {
		state = FiveAdState.ERROR;
		if (listener != null) {
			listener.onFiveAdError(this, FiveAdListener.ErrorCode.NO_AD);
		}
	}

	@Override
	public FiveAdState getState() {
		return state;
	}
}
