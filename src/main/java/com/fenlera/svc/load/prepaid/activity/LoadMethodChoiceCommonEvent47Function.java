/*
 * Maps each LinearLayout in an RxJava stream to whatever commonEvent47 on the stored
 * LoadMethodChoiceActivity returns, so the activity decides the next item downstream.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceCommonEvent47Function implements Function {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceCommonEvent47Function(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return activity.commonEvent47((LinearLayout) t);
	}
}
