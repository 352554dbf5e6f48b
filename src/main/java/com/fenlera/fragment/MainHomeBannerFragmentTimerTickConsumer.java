/*
 * RxJava consumer that casts each emitted item to Long and passes it to the fragment's
 * onTimerTick; items of other types throw ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeBannerFragmentTimerTickConsumer implements Consumer {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentTimerTickConsumer(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onTimerTick((Long) obj);
    }
}
