package com.fenlera.push;

import com.fenlera.CApplication;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;

import io.reactivex.functions.Consumer;

/**
 * On the server's answer to the click report, logs its success under LandingReceiver's tag and
 * takes one off the badge count. The value (the answer's code) is not read.
 */
public final class OnReceiveResultConsumer implements Consumer {
    public final LandingReceiver receiver;

    public OnReceiveResultConsumer(LandingReceiver landingReceiver) {
        this.receiver = landingReceiver;
    }

    @Override
    public final void accept(Object value) throws Exception {
        LogHelper.d(this.receiver.TAG, "[receivePush] Success");
        TEtc.getInstance().updateBadgeCount(CApplication.getAppContext(), 0, -1);
    }
}
