/*
 * Passes each emitted Throwable to the static MainHomeFragment.logFailure. With no fields and a
 * private constructor, INSTANCE is the only instance and serves every subscriber.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeFragmentFailureLogConsumer implements Consumer {
    public static final MainHomeFragmentFailureLogConsumer INSTANCE = new MainHomeFragmentFailureLogConsumer();

    private MainHomeFragmentFailureLogConsumer() {
    }

    @Override
    public final void accept(Object obj) throws Exception {
        MainHomeFragment.logFailure((Throwable) obj);
    }
}
