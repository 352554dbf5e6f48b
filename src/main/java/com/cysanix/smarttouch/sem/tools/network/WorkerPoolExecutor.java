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
}
