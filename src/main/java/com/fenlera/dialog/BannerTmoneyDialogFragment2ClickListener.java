/*
 * Click listener holding one owner object; each click passes the clicked view to a method of that
 * owner, and nothing else happens here.
 */
package com.fenlera.dialog;

import android.view.View;

public final class BannerTmoneyDialogFragment2ClickListener implements View.OnClickListener {
    public final BannerTmoneyDialogFragment$2 owner;

    public BannerTmoneyDialogFragment2ClickListener(BannerTmoneyDialogFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner._lambda$onConnectionSuccess$0$BannerTmoneyDialogFragment$2(view);
    }
}
