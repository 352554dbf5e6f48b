package com.fenlera.svc.tmoneycard.fragment;

import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;

import io.reactivex.functions.Action;

/**
 * RxJava Action run when the dialog that TmoneyCardHistoryFragment.setTmoneyCardInfo shows for a
 * missing card number is confirmed: the activity goes back through its onBackPressed.
 */
public final class SetTmoneyCardInfoAction implements Action {
    public final TmoneyCardMainActivity activity;

    public SetTmoneyCardInfoAction(TmoneyCardMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        this.activity.onBackPressed();
    }
}
