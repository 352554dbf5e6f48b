/*
 * RxJava consumer that casts each item to Integer and forwards it to the fragment's
 * onBannerIndexChanged; items that are not Integers throw ClassCastException.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeBannerFragmentIndexConsumer implements Consumer {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentIndexConsumer(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onBannerIndexChanged((Integer) obj);
    }
}
