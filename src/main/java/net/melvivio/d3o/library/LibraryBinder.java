/*
 * Binder that gives bound clients the service's MessageHandler.
 */
package net.melvivio.d3o.library;

import android.os.Binder;

public class LibraryBinder extends Binder implements HandlerProvider {
	private final MessageHandler handler;

	public LibraryBinder(MessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public MessageHandler getHandler() {
		return handler;
	}
}
