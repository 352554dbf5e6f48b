/*
 * Routes each item, cast to View, to the held LeftAllMenuActivity's onItemClickGuide; the activity
 * is fixed at construction and a non-View item throws ClassCastException.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuGuideClickConsumer implements Consumer {
    public final LeftAllMenuActivity activity;

    public LeftAllMenuGuideClickConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.activity = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.onItemClickGuide((View) obj);
    }
}
