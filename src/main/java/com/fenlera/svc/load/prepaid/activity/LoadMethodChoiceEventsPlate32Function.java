/*
 * Transforms each Intent in an RxJava stream with the static
 * LoadMethodChoiceActivity.eventsPlate32; it holds no activity, so a single INSTANCE is reused.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsPlate32Function implements Function {
	public static final LoadMethodChoiceEventsPlate32Function INSTANCE = new LoadMethodChoiceEventsPlate32Function();

	private LoadMethodChoiceEventsPlate32Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsPlate32((Intent) t);
	}
}
