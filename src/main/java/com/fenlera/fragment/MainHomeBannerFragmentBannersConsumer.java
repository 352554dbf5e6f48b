/*
 * RxJava consumer that casts each emitted item to a raw ArrayList and hands it to the fragment's
 * onBannersLoaded; only the list type is checked here, never its elements.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MainHomeBannerFragmentBannersConsumer implements Consumer {
    public final MainHomeBannerFragment fragment;

    public MainHomeBannerFragmentBannersConsumer(MainHomeBannerFragment mainHomeBannerFragment) {
        fragment = mainHomeBannerFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onBannersLoaded((ArrayList) obj);
    }
}
