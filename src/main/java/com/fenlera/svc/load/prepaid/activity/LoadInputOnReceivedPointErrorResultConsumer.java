/*
 * Relays each Boolean item of an RxJava stream to the onReceivedPointErrorResult handler of the
 * LoadInputActivity held in the activity field.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadInputOnReceivedPointErrorResultConsumer implements Consumer {
	public final LoadInputActivity activity;

	public LoadInputOnReceivedPointErrorResultConsumer(LoadInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onReceivedPointErrorResult((Boolean) t);
	}
}
