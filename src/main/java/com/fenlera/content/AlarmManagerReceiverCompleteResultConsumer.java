/*
 * Passes each String emitted by an RxJava stream to the onComplete result handler of the
 * AlarmManagerReceiver$3 owner, together with the MemberData captured when the consumer was built.
 */
package com.fenlera.content;

import com.fenlera.preferences.MemberData;

import io.reactivex.functions.Consumer;

public final class AlarmManagerReceiverCompleteResultConsumer implements Consumer {
    public final AlarmManagerReceiver$3 owner;
    /**
     * Fixed at construction, so every item this consumer receives is paired with the same
     * MemberData.
     */
    public final MemberData data;

    public AlarmManagerReceiverCompleteResultConsumer(AlarmManagerReceiver$3 owner, MemberData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void accept(Object arg) throws Exception {
        this.owner._lambda$onComplete$0$AlarmManagerReceiver$3(this.data, (String) arg);
    }
}
