package com.fenlera.activity;

import io.reactivex.functions.Action;

/**
 * Takes no input; each run calls clearDisposable on the activity held since construction.
 */
public final class MainActivityClearDisposableAction implements Action {
    public final MainActivity f$0;

    public MainActivityClearDisposableAction(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void run() {
        this.f$0.clearDisposable();
    }
}
