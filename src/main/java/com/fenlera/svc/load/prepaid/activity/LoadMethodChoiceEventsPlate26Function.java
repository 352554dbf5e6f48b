/*
 * Maps each Intent in an RxJava stream through the static LoadMethodChoiceActivity.eventsPlate26;
 * holding no state, it is shared as one INSTANCE.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate26Function implements Function {
	public static final LoadMethodChoiceEventsPlate26Function INSTANCE = new LoadMethodChoiceEventsPlate26Function();

	private LoadMethodChoiceEventsPlate26Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsPlate26((Intent) t);
	}
}
