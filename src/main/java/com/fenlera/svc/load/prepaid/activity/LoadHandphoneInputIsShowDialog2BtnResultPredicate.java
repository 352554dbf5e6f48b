/*
 * Lets an RxJava filter keep or drop Boolean dialog results by passing each one to the activity's
 * static isShowDialog2BtnResult check.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadHandphoneInputIsShowDialog2BtnResultPredicate implements Predicate {
	/**
	 * Stateless, so a single shared instance is enough.
	 */
	public static final LoadHandphoneInputIsShowDialog2BtnResultPredicate INSTANCE = new LoadHandphoneInputIsShowDialog2BtnResultPredicate();

	private LoadHandphoneInputIsShowDialog2BtnResultPredicate() {
	}

	@Override
	public final boolean test(Object t) throws Exception {
		return LoadHandphoneInputActivity.isShowDialog2BtnResult((Boolean) t);
	}
}
