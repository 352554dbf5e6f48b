/*
 * Passes each error, cast to Throwable, to the static MainHomeFragment.logError. The consumer is
 * stateless, so one shared INSTANCE covers all streams.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentErrorLogConsumer implements Consumer {
    public static final MainHomeFragmentErrorLogConsumer INSTANCE = new MainHomeFragmentErrorLogConsumer();

    private MainHomeFragmentErrorLogConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeFragment.logError((Throwable) obj);
    }
}
