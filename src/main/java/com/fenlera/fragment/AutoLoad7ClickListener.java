/*
 * Turns a view click into a call to MainHomeTmoneyFragment.onAutoLoad7, passing the clicked View
 * through unchanged.
 */
package com.fenlera.fragment;

import android.view.View;

public final /* synthetic */ class AutoLoad7ClickListener implements View.OnClickListener {
    /**
     * The fragment that receives every click, fixed when the listener is built.
     */
    public final /* synthetic */ MainHomeTmoneyFragment f$0;

    public /* synthetic */ AutoLoad7ClickListener(MainHomeTmoneyFragment mainHomeTmoneyFragment) {
        this.f$0 = mainHomeTmoneyFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0.onAutoLoad7(view);
    }
}
