/*
 * Adapts PayBottomListDialog's item-click callback to the fragment. Each clicked item is passed
 * unchanged, with no cast, to onMenuItemSelected on the fragment captured at construction.
 */
package com.fenlera.fragment;

import com.garsato.dialog.PayBottomListDialog;

public final class MainHomeTabPayFragmentMenuItemClickListener implements PayBottomListDialog.TMCommonListDialogListener {
    public final MainHomeTabPayFragment fragment;

    public MainHomeTabPayFragmentMenuItemClickListener(MainHomeTabPayFragment mainHomeTabPayFragment) {
        this.fragment = mainHomeTabPayFragment;
    }

    @Override
    public final void onItemClick(Object obj) {
        this.fragment.onMenuItemSelected(obj);
    }
}
