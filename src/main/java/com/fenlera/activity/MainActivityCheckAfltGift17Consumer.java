/*
 * Success consumer for checkAfltGift that casts each emitted item to GiftResponseData and passes
 * it to the activity's handler numbered 17. Items of any other type throw ClassCastException.
 */
package com.fenlera.activity;

import com.fenlera.dto.GiftResponseData;

import io.reactivex.functions.Consumer;

public final class MainActivityCheckAfltGift17Consumer implements Consumer {
    public final MainActivity f$0;

    public MainActivityCheckAfltGift17Consumer(MainActivity mainActivity) {
        this.f$0 = mainActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        this.f$0._lambda$checkAfltGift$17$MainActivity((GiftResponseData) obj);
    }
}
