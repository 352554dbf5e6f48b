/*
 * Turns a view click into a call to MainHomeTabPayFragment.openPermissionPopupClick, passing the
 * clicked View unchanged to the captured fragment.
 */
package com.fenlera.fragment;

import android.view.View;

public final /* synthetic */ class PermissionPopupClickListener implements View.OnClickListener {
    public final /* synthetic */ MainHomeTabPayFragment f$0;

    public /* synthetic */ PermissionPopupClickListener(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.f$0 = mainHomeTabPayFragment;
    }

    @Override
    public final void onClick(View view) {
        this.f$0.openPermissionPopupClick(view);
    }
}
