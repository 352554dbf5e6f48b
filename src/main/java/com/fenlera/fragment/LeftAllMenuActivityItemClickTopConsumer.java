package com.fenlera.fragment;

import android.view.View;

import io.reactivex.functions.Consumer;

public final class LeftAllMenuActivityItemClickTopConsumer implements Consumer {
    public final LeftAllMenuActivity f$0;

    public LeftAllMenuActivityItemClickTopConsumer(LeftAllMenuActivity leftAllMenuActivity) {
        this.f$0 = leftAllMenuActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Emitted items must be Views; the activity method receives each one unchanged after the
        // cast.
        this.f$0.onItemClickTop((View) obj);
    }
}
