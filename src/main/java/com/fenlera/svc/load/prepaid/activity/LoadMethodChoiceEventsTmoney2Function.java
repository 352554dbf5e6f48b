/*
 * Passes each LinearLayout in an RxJava stream to the static
 * LoadMethodChoiceActivity.eventsTmoney2 and emits its result; no state is kept, so one INSTANCE
 * is shared.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceEventsTmoney2Function implements Function {
	public static final LoadMethodChoiceEventsTmoney2Function INSTANCE = new LoadMethodChoiceEventsTmoney2Function();

	private LoadMethodChoiceEventsTmoney2Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.eventsTmoney2((LinearLayout) t);
	}
}
