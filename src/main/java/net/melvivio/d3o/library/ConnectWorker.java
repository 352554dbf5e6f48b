package net.melvivio.d3o.library;

import android.os.Handler;
import android.os.Looper;

// Runs the requests the app made before the service was bound, on the main thread.
public class ConnectWorker implements Runnable {
	private final LibraryServiceConnection connection;

	public ConnectWorker(LibraryServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		new Handler(Looper.getMainLooper()).post(new LibraryManagerRunner(connection.manager));
	}
}
