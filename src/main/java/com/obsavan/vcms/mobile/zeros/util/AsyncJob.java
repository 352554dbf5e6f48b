package com.obsavan.vcms.mobile.zeros.util;

import java.util.concurrent.ExecutorService;

// Runs an SDK job on the given executor.
public class AsyncJob {
	public interface OnBackgroundJob {
		void doOnBackground();
	}

	public static void doInBackground(final OnBackgroundJob job, ExecutorService executor) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				job.doOnBackground();
			}
		});
	}
}
