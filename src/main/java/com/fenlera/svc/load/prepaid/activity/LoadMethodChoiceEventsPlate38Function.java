/*
 * Transforms each Intent in an RxJava stream with the static
 * LoadMethodChoiceActivity.eventsPlate38; it needs no activity, so a single INSTANCE is reused.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate38Function implements Function {
	public static final LoadMethodChoiceEventsPlate38Function INSTANCE = new LoadMethodChoiceEventsPlate38Function();

	private LoadMethodChoiceEventsPlate38Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsPlate38((Intent) t);
	}
}
