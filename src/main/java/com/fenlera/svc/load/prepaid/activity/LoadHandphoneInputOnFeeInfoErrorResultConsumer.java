/*
 * Forwards each Boolean emitted by an RxJava stream to onFeeInfoErrorResult on the activity given
 * at construction; an item of another type throws ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputOnFeeInfoErrorResultConsumer implements Consumer {
	public final LoadHandphoneInputActivity activity;

	public LoadHandphoneInputOnFeeInfoErrorResultConsumer(LoadHandphoneInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onFeeInfoErrorResult((Boolean) t);
	}
}
