/*
 * Calls events0 on the stored LoadMethodChoiceActivity for each ImageButton an RxJava stream
 * emits; any other item type fails the cast with ClassCastException.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.ImageButton;

import io.reactivex.functions.Consumer;

public final class LoadMethodChoiceEvents0Consumer implements Consumer {
	public final LoadMethodChoiceActivity activity;

	public LoadMethodChoiceEvents0Consumer(LoadMethodChoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void accept(Object t) throws Exception {
		activity.events0((ImageButton) t);
	}
}
