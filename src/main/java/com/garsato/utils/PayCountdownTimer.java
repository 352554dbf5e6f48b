/*
 * Counts down a fixed duration through the CountDownTimer callbacks. On each tick it reports the
 * remaining time to an optional listener as whole minutes, seconds within the minute and an "m:ss"
 * string, and it signals the listener once time runs out.
 */
package com.garsato.utils;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class PayCountdownTimer extends CountDownTimer {

    private static final String TAG = "PayCountdownTimer";

    private final Context mContext;
    /**
     * Stays null with the three-argument constructor, in which case ticks and the finish produce
     * no callback.
     */
    private OnCountDownListener mOnCountDownListener = null;

    public PayCountdownTimer(Context context, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
    }

    public PayCountdownTimer(Context context, long millisInFuture, long countDownInterval, OnCountDownListener onCountDownListener) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mOnCountDownListener = onCountDownListener;
    }

    private long getMinutes(long leftTime) {
        return TimeUnit.MILLISECONDS.toMinutes(leftTime);
    }

    /**
     * Gives the seconds within the current minute: for 125,000 ms, 125 total seconds minus the 120
     * of 2 whole minutes gives 5.
     */
    private long getSeconds(long leftTime) {
        return TimeUnit.MILLISECONDS.toSeconds(leftTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTime));
    }

    private String getTimes(long leftTime) {
        String s, t;
        long second = getSeconds(leftTime);
        // Single-digit seconds get a leading zero, so 5 becomes "05" and the text reads "2:05"; 0
        // becomes "00".
        if(String.valueOf(second).length() == 2) {
            s = "";
        } else s = "0";
        t = s + second;
        // Minutes are neither padded nor capped at 59, so 3,725,000 ms gives "62:05".
        return String.format("%s:%s", getMinutes(leftTime), t);
    }

    @Override
    public void onFinish() {
        cancel();
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onCountDownFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onCountDown(getMinutes(millisUntilFinished), getSeconds(millisUntilFinished), getTimes(millisUntilFinished));
        }
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
        void onCountDown(long min, long sec, String time);
    }
}
