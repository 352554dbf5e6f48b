/*
 * Click listener holding one fragment; each click passes the clicked view to a method of that
 * fragment, which does all the work.
 */
package com.fenlera.dialog;

import android.view.View;

public final class BannerTmoneyDialogFragmentClickListener implements View.OnClickListener {
    public final BannerTmoneyDialogFragment fragment;

    public BannerTmoneyDialogFragmentClickListener(BannerTmoneyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$new$0$BannerTmoneyDialogFragment(view);
    }
}
