/*
 * WorkManager job that runs a card sync through the shared MpaSdkManager instance, using the
 * application context.
 */
package com.obsavan.vcms.mobile.zeros.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obsavan.vcms.mobile.zeros.MpaSdkManager;

public class SyncCardsWorker extends Worker {
    public SyncCardsWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        MpaSdkManager.getInstance(getApplicationContext()).syncCardsByWorker();
        // Reached only if the sync returns without throwing.
        return Result.success();
    }
}
