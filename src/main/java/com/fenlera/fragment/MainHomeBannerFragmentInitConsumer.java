/*
 * RxJava consumer that forwards each item to the fragment's onInitValue without any cast, so items
 * of every type reach the fragment and any type checking is left to it.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final class MainHomeBannerFragmentInitConsumer implements Consumer {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentInitConsumer(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onInitValue(obj);
    }
}
