/*
 * Runs a one-second countdown for a payment session and calls PaymentManager.timeout() when it
 * reaches zero. setTimeOut sets the count, startTimer replaces any running timer, and addTimer
 * extends the count. Each write to the shared counter holds this object's lock, since the Timer
 * thread also decrements it.
 */
package com.obsavan.vcms.mobile.zeros.session.payment;

import android.content.Context;

import com.obsavan.vcms.mobile.zeros.PaymentManager;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentTimerManager {

    private static PaymentTimerManager instance;

    private Context context;
    private SdkLogger logger = SdkLoggerFactory.getLogger(this.getClass());

    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left in the countdown. startTimer does not reset it, so setTimeOut comes first.
     */
    private int cvmResetTimeout = 0;
    private int dualTabResponseTimeout = 0;


    private PaymentTimerManager(Context context) {
        this.context = context;
    }

    public static PaymentTimerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentTimerManager(context);
        }
        return instance;
    }

    public synchronized void addTimer(int timersToAdd) {
        if (timer != null) {
            // Extends only a running countdown; with no timer, the added seconds are dropped.
            cvmResetTimeout = cvmResetTimeout + timersToAdd;
            logger.debug("Payment Timer added. timersToAdd=" + timersToAdd + ", current cvmResetTimeout=" + cvmResetTimeout);
        } else {
            logger.debug("Payment Timer is not running");
        }
    }

    public boolean alive() {
        return timer != null || task != null;
    }

    public synchronized void setTimeOut(int cvmResetTimeout, int dualTabResponseTimeout) {
        this.cvmResetTimeout = cvmResetTimeout;
        this.dualTabResponseTimeout = dualTabResponseTimeout;
    }

    public void startTimer() {
        this.stopTimer();

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    int remaining;
                    synchronized (PaymentTimerManager.this) {
                        remaining = --cvmResetTimeout;
                    }
                    logger.debug("Payment Timer current remaining=" + remaining);
                    // Only an exact zero fires. Starting from 3, the immediate run leaves 2, then
                    // 1 after a second and 0 after two, so the timeout comes about two seconds
                    // after start. A start of 0 or less only goes negative.
                    if (remaining == 0) {
                        logger.debug("Payment Timer timeout reached.");
                        // Cancelling here stops further ticks, but the fields stay set, so alive()
                        // returns true until stopTimer runs.
                        timer.cancel();
                        timer.purge();

                        PaymentManager paymentManager = PaymentManager.getInstance(context);
                        paymentManager.timeout();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        };
        timer.schedule(task, 1000, 1000);
        // Runs the first tick at once on the caller's thread, spending one second of the count
        // before the scheduled ticks begin.
        task.run();

        logger.debug("Payment Timer started. cvmResetTimeout=" + cvmResetTimeout);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
            logger.debug("Payment Timer stopped.");
        }
    }
}
