/*
 * Routes each Boolean result from an RxJava stream to the activity's onShowDialog2BtnResult,
 * together with the LDIALOG_E_TYPE value fixed at construction.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class LoadHandphoneInputOnShowDialog2BtnResultConsumer implements Consumer {
	public final LoadHandphoneInputActivity activity;
	/**
	 * Captured per consumer so one handler method can tell which dialog produced the answer.
	 */
	public final LoadHandphoneInputActivity.LDIALOG_E_TYPE type;

	public LoadHandphoneInputOnShowDialog2BtnResultConsumer(LoadHandphoneInputActivity activity, LoadHandphoneInputActivity.LDIALOG_E_TYPE type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.onShowDialog2BtnResult(type, (Boolean) t);
	}
}
