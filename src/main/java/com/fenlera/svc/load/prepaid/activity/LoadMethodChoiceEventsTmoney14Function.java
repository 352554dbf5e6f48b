/*
 * Replaces each LinearLayout in an RxJava stream with the value eventsTmoney14 returns on the
 * LoadMethodChoiceActivity held in the activity field.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsTmoney14Function implements Function {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsTmoney14Function(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return activity.eventsTmoney14((LinearLayout) t);
	}
}
