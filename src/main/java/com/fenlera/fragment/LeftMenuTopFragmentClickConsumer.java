/*
 * RxJava consumer that casts each emitted item to View and passes it to the stored fragment's
 * onViewClicked; items that are not Views throw ClassCastException.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftMenuTopFragmentClickConsumer implements Consumer {
    public final LeftMenuTopFragment fragment;

    public LeftMenuTopFragmentClickConsumer(LeftMenuTopFragment leftMenuTopFragment) {
        fragment = leftMenuTopFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onViewClicked((View) obj);
    }
}
