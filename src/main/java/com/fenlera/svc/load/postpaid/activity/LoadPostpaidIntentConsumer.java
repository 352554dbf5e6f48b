package com.fenlera.svc.load.postpaid.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

// Forwards the emitted value together with the captured intent to the click handler
public final class LoadPostpaidIntentConsumer implements Consumer {
	public final LoadPostpaidActivity$13 owner;
	public final Intent intent;

	public LoadPostpaidIntentConsumer(LoadPostpaidActivity$13 owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public final void accept(Object o) throws Exception {
		// The emitted value must be a Long, or the cast throws ClassCastException.
		owner._lambda$onClick$0$LoadPostpaidActivity$13(intent, (Long) o);
	}
}
