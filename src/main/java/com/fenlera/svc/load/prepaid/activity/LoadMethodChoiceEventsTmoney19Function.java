/*
 * Passes each Intent in an RxJava stream to the static LoadMethodChoiceActivity.eventsTmoney19 and
 * emits its result; no state is kept, so one INSTANCE is shared.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsTmoney19Function implements Function {
	public static final LoadMethodChoiceEventsTmoney19Function INSTANCE = new LoadMethodChoiceEventsTmoney19Function();

	private LoadMethodChoiceEventsTmoney19Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsTmoney19((Intent) t);
	}
}
