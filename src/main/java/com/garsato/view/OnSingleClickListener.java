/*
 * Debounces clicks: onClick passes a click on to the subclass's onSingleClick only when more than
 * 600 ms of uptime have passed since the last passed click.
 */
package com.garsato.view;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 600;
    private long mLastClickTime; 

    public abstract void onSingleClick(View v);


    @Override
    public void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;  

        if (elapsedTime <= MIN_CLICK_INTERVAL)
            return;

        // Only accepted clicks reset the timer, so rapid extra taps do not extend the block.
        mLastClickTime = currentClickTime;
        onSingleClick(v);
    }

}
