package com.fenlera.svc.tmoneycard.fragment;

import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;

import io.reactivex.functions.Action;

/**
 * RxJava Action that passes the given activity to TmoneyCardHistoryFragment.setTmoneyCardInfo when
 * run.
 */
public final class SetTmoneyCardInfoAction implements Action {
    public final TmoneyCardMainActivity activity;

    public SetTmoneyCardInfoAction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        TmoneyCardHistoryFragment.setTmoneyCardInfo(this.activity);
    }
}
