/*
 * Routes a View's click callback to onPayButtonClick of the captured MainHomeTabPayFragment. The
 * clicked View is passed along unchanged, so the click logic stays in the fragment.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeTabPayFragmentPayButtonClickListener implements View.OnClickListener {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentPayButtonClickListener(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onPayButtonClick(view);
    }
}
