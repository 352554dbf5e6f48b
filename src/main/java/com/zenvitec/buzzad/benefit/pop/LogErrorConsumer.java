/*
 * Stateless RxJava consumer that forwards each Throwable to PopControlService.logError; the
 * private constructor leaves INSTANCE as the shared instance.
 */
package com.zenvitec.buzzad.benefit.pop;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer implements Consumer {
    public static final LogErrorConsumer INSTANCE = new LogErrorConsumer();

    private LogErrorConsumer() {
    }

    @Override
    public final void accept(Object throwable) {
        PopControlService.logError((Throwable)throwable);
    }
}
