package com.cysanix.smarttouch.sem.tools.network;

/** Counts the SE-manager requests in flight; card reads wait for none. */
public class WorkerPoolExecutor {
	private static final WorkerPoolExecutor sInstance = new WorkerPoolExecutor();
	private int mRunning = 0;

	public static WorkerPoolExecutor getInstance() {
		return sInstance;
	}

	public synchronized boolean isWorking() {
		return mRunning > 0;
	}

	public synchronized void begin() {
		mRunning++;
	}

	public synchronized void end() {
		mRunning--;
	}

	/** Runs a request on its own thread, counted while it runs. */
	public void execute(final Runnable worker) {
		begin();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					worker.run();
				} finally {
					end();
				}
			}
		}).start();
	}
}
