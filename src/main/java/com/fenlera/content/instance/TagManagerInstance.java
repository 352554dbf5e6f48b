/*
 * Starts a tag update by creating a TpoInfoInstance whose payment type comes from the stored
 * post-paid flag, then forwards its result to the given listener.
 */
package com.fenlera.content.instance;

import android.content.Context;

import com.fenlera.preferences.TmoneyData;

public class TagManagerInstance {
	private Context mContext;
	private TmoneyData mTmoneyData;

	public TagManagerInstance(Context context) {
		this.mContext = context;
		this.mTmoneyData = TmoneyData.getInstance(mContext);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * A new TpoInfoInstance is created for each call, so each update sends its own request and
	 * reports to its own listener.
	 */
	public void updateTag(OnTagListener listener) {
		TpoInfoInstance tpoInstance = new TpoInfoInstance(getContext(),
				mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF));
		tpoInstance.setOnTagListener(listener);
		tpoInstance.updateTag();
	}
}
