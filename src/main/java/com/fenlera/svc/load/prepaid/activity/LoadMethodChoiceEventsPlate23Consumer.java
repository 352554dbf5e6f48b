/*
 * Invokes eventsPlate23 on the LoadMethodChoiceActivity held in the activity field for every
 * LinearLayout an RxJava stream emits.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

public final class LoadMethodChoiceEventsPlate23Consumer implements Consumer {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsPlate23Consumer(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.eventsPlate23((LinearLayout) t);
	}
}
