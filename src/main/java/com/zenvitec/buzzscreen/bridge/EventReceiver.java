package com.zenvitec.buzzscreen.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the events the peer app posts to this app (EventHandler.postBundle sends them to this
 * class by component name) and hands them to the registered listeners.
 */
public class EventReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.d("EventReceiver", "onReceive " + intent.getAction());
		EventHandler.dispatchIntent(intent);
	}
}
