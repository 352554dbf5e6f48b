/*
 * Keeps a chosen PushService subclass running through a unique periodic WorkManager job.
 * enqueueServiceUpdateWork stores the subclass's fully qualified name in the job's input data. On
 * each run, ServiceUpdateWorker resolves that name back to a class, wraps it in a new use case and
 * starts the service only when the static PushService.running flag is false. Enqueue and cancel
 * both use WORK_NAME, so cancelServiceUpdateWork removes the job that enqueueServiceUpdateWork
 * created.
 */
package com.zenvitec.buzzad.benefit.presentation.notification.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenvitec.lib.BuzzLog;

import java.util.concurrent.TimeUnit;

/**
 * Starts and stops the app's PushService, and keeps a periodic work that starts it again when the
 * system has ended it.
 */
public class PushServiceUseCase {
    private static final String TAG = "PushServiceUseCase";
    /**
     * Single unique-work name. Because the policy is KEEP, enqueueing again while a job of this
     * name exists leaves the existing job and its schedule untouched.
     */
    private static final String WORK_NAME = "com.zenvitec.buzzad.benefit.presentation.notification.service.update";
    /**
     * Input-data key that carries the service class name from enqueueServiceUpdateWork to doWork.
     */
    private static final String KEY_SERVICE_CLASS = "service_class";

    private final Class<? extends PushService> serviceClass;

    public PushServiceUseCase(Class<? extends PushService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public boolean isServiceStartNeeded(Context context) {
        // Reads only the static flag on PushService, so every instance gives the same answer
        // whatever context is passed.
        return !PushService.running;
    }

    public void startService(Context context) {
        try {
            context.startService(new Intent(context, serviceClass));
        } catch (IllegalStateException e) {
            // Android O and later refuse to start a service while the app is in the background.
            BuzzLog.e(TAG, "startService", e);
        }
    }

    public void stopService(Context context) {
        context.stopService(new Intent(context, serviceClass));
    }

    public void enqueueServiceUpdateWork(Context context) {
        // Fifteen minutes is the shortest repeat interval WorkManager allows for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ServiceUpdateWorker.class, 15L, TimeUnit.MINUTES)
                .setInputData(new Data.Builder().putString(KEY_SERVICE_CLASS, serviceClass.getName()).build())
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public void cancelServiceUpdateWork(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }

    /** Starts the named PushService when it is not running. */
    public static class ServiceUpdateWorker extends Worker {
        public ServiceUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            try {
                PushServiceUseCase useCase = new PushServiceUseCase(
                        Class.forName(getInputData().getString(KEY_SERVICE_CLASS)).asSubclass(PushService.class));
                if (useCase.isServiceStartNeeded(getApplicationContext())) {
                    useCase.startService(getApplicationContext());
                }
                return Result.success();
            } catch (ClassNotFoundException e) {
                // If the stored name no longer resolves to a class, this run ends as a failure and
                // nothing is started.
                return Result.failure();
            }
        }
    }
}
