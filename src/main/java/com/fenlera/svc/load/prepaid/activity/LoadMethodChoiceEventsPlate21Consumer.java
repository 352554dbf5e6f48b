/*
 * Invokes eventsPlate21 on the captured LoadMethodChoiceActivity for every LinearLayout emitted by
 * the RxJava stream it is subscribed to.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.LinearLayout;

import io.reactivex.functions.Consumer;

public final class LoadMethodChoiceEventsPlate21Consumer implements Consumer {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEventsPlate21Consumer(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.eventsPlate21((LinearLayout) t);
	}
}
