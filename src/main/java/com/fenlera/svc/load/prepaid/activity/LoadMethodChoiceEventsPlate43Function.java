/*
 * Maps each Intent in an RxJava stream to what eventsPlate43 returns on the
 * LoadMethodChoiceActivity captured when this function was built.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate43Function implements Function {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsPlate43Function(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return activity.eventsPlate43((Intent) t);
	}
}
