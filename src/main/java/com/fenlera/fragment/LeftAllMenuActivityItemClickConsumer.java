package com.fenlera.fragment;

import android.widget.TextView;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityItemClickConsumer implements Consumer {
    public final LeftAllMenuActivity f$0;

    public LeftAllMenuActivityItemClickConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.f$0 = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Items must be TextViews, a narrower type than the top-item consumer accepts, or the cast
        // fails.
        this.f$0.onItemClick((TextView) obj);
    }
}
