package net.melvivio.d3o.library;

import android.os.Bundle;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;

// What the library manager asks of the bound service.
public interface MessageHandler {
	void initializeDroidXService();
	void sendMessage(Bundle bundle);
	void setDXCallbackListener(DroidXCallbackListenerV2 callbackListener);
}
