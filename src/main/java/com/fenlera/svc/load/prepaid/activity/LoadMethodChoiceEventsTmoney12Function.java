/*
 * Replaces each Intent in an RxJava stream with the value eventsTmoney12 returns on the
 * LoadMethodChoiceActivity stored in the activity field.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsTmoney12Function implements Function {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsTmoney12Function(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return activity.eventsTmoney12((Intent) t);
	}
}
