/*
 * Casts each emitted item to TextView and passes it to the held LeftAllMenuActivity's onItemClick;
 * an item of another type fails with ClassCastException.
 */
package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityItemClickConsumer implements Consumer {
    public final LeftAllMenuActivity leftAllMenuActivity;

    public LeftAllMenuActivityItemClickConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.leftAllMenuActivity = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object textView) {
        this.leftAllMenuActivity.onItemClick((TextView) textView);
    }
}
