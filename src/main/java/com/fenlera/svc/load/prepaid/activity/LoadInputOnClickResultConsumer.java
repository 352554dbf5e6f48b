/*
 * Forwards each Boolean from an RxJava stream to onClickResult on the LoadInputActivity passed at
 * construction.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadInputOnClickResultConsumer implements Consumer {
	public final LoadInputActivity activity;

	public LoadInputOnClickResultConsumer(LoadInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onClickResult((Boolean) t);
	}
}
