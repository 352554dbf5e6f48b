package com.fenlera.usim.content;

import android.content.Context;

import android.util.Log;
import com.fenlera.usim.UsimInstance;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the queued executers one at a time, off the main thread, against the shared UsimInstance.
 * An executer gets the instance and 0 when the carrier adapter is bound, or null and the bind
 * code otherwise; it reports through its own listener.
 */
public class UsimTaskManager {

	private static final String TAG = "UsimTaskManager";
	private static UsimTaskManager mInstance;
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

	public static synchronized UsimTaskManager getInstance() {
		if (mInstance == null) mInstance = new UsimTaskManager();
		return mInstance;
	}

	public boolean offerTask(final Context context, final Executer executer) {
		mWorker.execute(new Runnable() {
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
		return true;
	}
}
