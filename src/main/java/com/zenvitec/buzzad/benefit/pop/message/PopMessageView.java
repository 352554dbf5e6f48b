/*
 * Counts down on the main thread and asks subclasses to redraw once per second.
 * startMessageCountdown stores the listener, resets the counter to getDurationInSeconds and posts
 * a runnable that redraws and then reposts itself one second later until the counter passes zero.
 * A touch down on the preview removes the pending runnable and a touch up posts it again, so the
 * countdown pauses while the preview is held.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;

import io.mattcarroll.hover.TabMessageView;

/**
 * Base view for all pop message types, with a per-second countdown.
 */
public abstract class PopMessageView extends FrameLayout implements HoverViewInteractor.OnPreviewEventListener {
    public static interface OnCountdownListener {
        void onFinish();
    }

    protected static final int DEFAULT_DURATION_IN_SECOND = 5;

    private int remainingSeconds;
    private final Handler handler;
    private OnCountdownListener countdownListener;

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement means each redraw sees the value before it drops: starting from 5 the
            // view gets 5, 4, 3, 2, 1 and 0, and after the 0 redraw the check below sees -1 and
            // stops.
            updateView(remainingSeconds--);

            if (remainingSeconds >= 0) {
                handler.postDelayed(this, 1000); // the next runnable to respect the countdown value.
            } else if (isShown() && countdownListener != null) {
                countdownListener.onFinish();
            }
        }
    };

    public PopMessageView(Context context) {
        super(context);
        // Bound to the main looper so that every redraw runs on the UI thread, whichever thread
        // started the countdown.
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void resumeCountdown() {
        handler.post(countdownRunnable);
    }

    public void clearMessageCountdown() {
        handler.removeCallbacks(countdownRunnable);
    }

    public abstract int getDurationInSeconds();

    public abstract String getMessage();

    @Override
    public void onTouchDown(TabMessageView tabMessageView) {
        clearMessageCountdown();
    }

    @Override
    public void onTouchUp(TabMessageView tabMessageView) {
        if (countdownListener != null) {
            // The repost runs at once, not a second later: if the countdown was paused after
            // showing 3, the counter already holds 2, and 2 is shown immediately.
            resumeCountdown();
        }
    }

    public void startMessageCountdown(final OnCountdownListener listener) {
        countdownListener = listener;
        remainingSeconds = getDurationInSeconds();

        handler.post(countdownRunnable);
    }

    public abstract void updateView(int remainingSeconds);
}
