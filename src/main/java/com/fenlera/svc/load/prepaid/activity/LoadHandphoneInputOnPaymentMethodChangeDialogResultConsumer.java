/*
 * Delivers each Boolean item of an RxJava stream to onPaymentMethodChangeDialogResult on the
 * captured LoadHandphoneInputActivity.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputOnPaymentMethodChangeDialogResultConsumer implements Consumer {
	/**
	 * Kept so the callback reaches the same activity instance that built this consumer.
	 */
	public final LoadHandphoneInputActivity activity;

	public LoadHandphoneInputOnPaymentMethodChangeDialogResultConsumer(LoadHandphoneInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onPaymentMethodChangeDialogResult((Boolean) t);
	}
}
