/*
 * RxJava consumer that casts each emitted item to ViewGroup and forwards it to the stored
 * activity's onItemClickTop; items of any other type throw ClassCastException.
 */
package com.fenlera.fragment;

import android.view.ViewGroup;

public final class LeftAllMenuActivityTopItemClickConsumer implements io.reactivex.functions.Consumer {
    public final LeftAllMenuActivity activity;

    public LeftAllMenuActivityTopItemClickConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        activity = leftAllMenuActivity;
    }

    @Override
    public void accept(Object obj) {
        this.activity.onItemClickTop((ViewGroup) obj);
    }
}
