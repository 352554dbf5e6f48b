/*
 * Maps each Intent in an RxJava stream to the result of eventsPlate30 on the
 * LoadMethodChoiceActivity stored at construction.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate30Function implements Function {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsPlate30Function(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return activity.eventsPlate30((Intent) t);
	}
}
