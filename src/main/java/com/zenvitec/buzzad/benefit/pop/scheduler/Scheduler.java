/*
 * Contract for something that can be started and stopped with a Context.
 */
package com.zenvitec.buzzad.benefit.pop.scheduler;

import android.content.Context;

public interface Scheduler {
    void start(Context context);
    void stop(Context context);
}
