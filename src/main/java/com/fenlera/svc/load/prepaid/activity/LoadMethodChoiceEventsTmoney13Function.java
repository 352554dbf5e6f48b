/*
 * Converts each Intent in an RxJava stream through the static
 * LoadMethodChoiceActivity.eventsTmoney13; with no fields to keep, one shared INSTANCE serves
 * every caller.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsTmoney13Function implements Function {
	public static final LoadMethodChoiceEventsTmoney13Function INSTANCE = new LoadMethodChoiceEventsTmoney13Function();

	private LoadMethodChoiceEventsTmoney13Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsTmoney13((Intent) t);
	}
}
