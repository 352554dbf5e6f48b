/*
 * Routes a View's click callback to onPermissionClick of the captured MainHomeTabPayFragment. The
 * clicked View is handed over unchanged, so the click logic stays in the fragment.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeTabPayFragmentPermissionClickListener implements View.OnClickListener {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentPermissionClickListener(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onPermissionClick(view);
    }
}
