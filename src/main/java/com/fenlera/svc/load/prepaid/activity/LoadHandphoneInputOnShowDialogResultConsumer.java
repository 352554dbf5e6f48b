/*
 * Hands each Boolean emitted by an RxJava stream to onShowDialogResult on the stored activity,
 * along with the flag fixed when this consumer was created.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputOnShowDialogResultConsumer implements Consumer {
	public final LoadHandphoneInputActivity activity;
	public final boolean flag;

	public LoadHandphoneInputOnShowDialogResultConsumer(LoadHandphoneInputActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onShowDialogResult(flag, (Boolean) t);
	}
}
