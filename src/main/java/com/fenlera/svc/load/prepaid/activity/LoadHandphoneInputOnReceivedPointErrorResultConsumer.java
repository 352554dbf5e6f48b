/*
 * Passes each Boolean item of an RxJava stream to onReceivedPointErrorResult on the stored
 * activity, casting first so a wrong item type fails with ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputOnReceivedPointErrorResultConsumer implements Consumer {
	public final LoadHandphoneInputActivity activity;

	public LoadHandphoneInputOnReceivedPointErrorResultConsumer(LoadHandphoneInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onReceivedPointErrorResult((Boolean) t);
	}
}
