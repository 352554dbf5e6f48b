/*
 * RxJava consumer bound to one fragment: each item is cast to TextView and passed to
 * onTextViewClicked, so a non-TextView item throws ClassCastException before the fragment code
 * runs.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftMenuSubTmoneyFragmentTextClickConsumer implements Consumer {
    public final LeftMenuSubTmoneyFragment fragment;

    public LeftMenuSubTmoneyFragmentTextClickConsumer(LeftMenuSubTmoneyFragment leftMenuSubTmoneyFragment) {
        fragment = leftMenuSubTmoneyFragment;
    }

    @Override
    public void accept(Object obj) throws Exception {
        fragment.onTextViewClicked((TextView) obj);
    }
}
