/*
 * Main-thread timer target that marks the service inactive when the update time runs out.
 */
package net.melvivio.d3o.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.melvivio.droidx3.library.commonlibrary.DroidXLibraryService;

// When the update time is over, the update round of the service ends.
public class UpdateTimerHandler extends Handler {
	/**
	 * The weak reference lets a pending timer message outlive a destroyed service without keeping
	 * it alive.
	 */
	private final WeakReference<DroidXLibraryService> serviceRef;

	public UpdateTimerHandler(DroidXLibraryService service) {
		super(Looper.getMainLooper());
		this.serviceRef = new WeakReference<>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		DroidXLibraryService service = serviceRef.get();
		// Only message 0 acts, and nothing happens once the service has been collected.
		if (msg.what == 0 && service != null) {
			DroidXLibraryService.setActive(service, false);
		}
	}
}
