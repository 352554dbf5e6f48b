package com.fenlera.usim.content;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import android.util.Log;
import com.fenlera.usim.UsimInstance;

/**
 * Runs the queued executers one at a time, off the main thread, against the shared UsimInstance.
 * An executer gets the instance and 0 when the carrier adapter is bound, or null and the bind
 * code otherwise; it reports through its own listener, on this worker thread, which has a Looper
 * (listeners show toasts and build dialogs there).
 */
public class UsimTaskManager {

	private static final String TAG = "UsimTaskManager";
	private static UsimTaskManager mInstance;
	private final Handler mWorker;

	private UsimTaskManager() {
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		mWorker = new Handler(thread.getLooper());
	}

	public static synchronized UsimTaskManager getInstance() {
		if (mInstance == null) mInstance = new UsimTaskManager();
		return mInstance;
	}

	public boolean offerTask(final Context context, final Executer executer) {
		return mWorker.post(new Runnable() {
			@Override
			public void run() {
				UsimInstance usimInstance = UsimInstance.getInstance(context);
				int state = usimInstance.create();
				Log.d(TAG, executer.getClass().getSimpleName() + " state " + state);
				try {
					executer.execute(state == 0 ? usimInstance : null, state);
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
				}
			}
		});
	}
}
