/*
 * Wraps MainHomeTabTmoneyFragment.onSettingSize0 as an RxJava Consumer that passes each item on
 * uncast to the captured fragment.
 */
package com.fenlera.fragment;

import io.reactivex.functions.Consumer;

public final /* synthetic */ class SettingSize0Consumer implements Consumer {
    public final /* synthetic */ MainHomeTabTmoneyFragment f$0;

    public /* synthetic */ SettingSize0Consumer(MainHomeTabTmoneyFragment mainHomeTabTmoneyFragment) {
        this.f$0 = mainHomeTabTmoneyFragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Nothing is cast here, so items of any type reach onSettingSize0 and no
        // ClassCastException can come from this adapter.
        this.f$0.onSettingSize0(obj);
    }
}
