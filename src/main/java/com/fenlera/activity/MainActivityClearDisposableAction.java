/*
 * Action that calls the activity's clearDisposable method each time it runs. It takes no stream
 * value.
 */
package com.fenlera.activity;

import io.reactivex.functions.Action;

public final class MainActivityClearDisposableAction implements Action {
    public final MainActivity mainActivity;

    public MainActivityClearDisposableAction(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        this.mainActivity.clearDisposable();
    }
}
