/*
 * Converts each Intent in an RxJava stream through the static
 * LoadMethodChoiceActivity.eventsPlate39; with no fields, one shared INSTANCE serves all callers.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate39Function implements Function {
	public static final LoadMethodChoiceEventsPlate39Function INSTANCE = new LoadMethodChoiceEventsPlate39Function();

	private LoadMethodChoiceEventsPlate39Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsPlate39((Intent) t);
	}
}
