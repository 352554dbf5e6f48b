/*
 * Maps each Intent in an RxJava stream through the static LoadMethodChoiceActivity.commonEvent49;
 * since it needs no activity reference, it is exposed as one shared INSTANCE.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;

import io.reactivex.functions.Function;

public final class LoadMethodChoiceCommonEvent49Function implements Function {
	public static final LoadMethodChoiceCommonEvent49Function INSTANCE = new LoadMethodChoiceCommonEvent49Function();

	private LoadMethodChoiceCommonEvent49Function() {
	}

	@Override
	public final Object apply(Object t) throws Exception {
		return LoadMethodChoiceActivity.commonEvent49((Intent) t);
	}
}
