/*
 * Routes each item, cast to View, to the held LeftAllMenuActivity's onItemClickPay; the activity
 * is fixed at construction and a non-View item throws ClassCastException.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuPayClickConsumer implements Consumer {
    public final LeftAllMenuActivity activity;

    public LeftAllMenuPayClickConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.activity = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.onItemClickPay((View) obj);
    }
}
