/*
 * Casts each emitted item to View and passes it to the held LeftAllMenuActivity's onItemClickTop,
 * so any View subclass is accepted.
 */
package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityItemClickTopConsumer implements Consumer {
    public final LeftAllMenuActivity leftAllMenuActivity;

    public LeftAllMenuActivityItemClickTopConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.leftAllMenuActivity = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object view) {
        this.leftAllMenuActivity.onItemClickTop((View) view);
    }
}
