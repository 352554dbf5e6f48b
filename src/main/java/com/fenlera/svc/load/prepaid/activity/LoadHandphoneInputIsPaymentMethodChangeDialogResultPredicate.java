/*
 * Turns an RxJava stream of Boolean dialog results into a filter by handing each value to the
 * activity's static isPaymentMethodChangeDialogResult check and returning its answer.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Predicate;

public final class LoadHandphoneInputIsPaymentMethodChangeDialogResultPredicate implements Predicate {
	/**
	 * Holds no state, so one shared instance serves every subscriber.
	 */
	public static final LoadHandphoneInputIsPaymentMethodChangeDialogResultPredicate INSTANCE = new LoadHandphoneInputIsPaymentMethodChangeDialogResultPredicate();

	private LoadHandphoneInputIsPaymentMethodChangeDialogResultPredicate() {
	}

	@Override
	public final boolean test(Object t) throws Exception {
		return LoadHandphoneInputActivity.isPaymentMethodChangeDialogResult((Boolean) t);
	}
}
