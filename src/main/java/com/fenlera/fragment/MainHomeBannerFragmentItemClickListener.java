/*
 * Android click listener that delegates every click to the stored BannerLoadingListener's
 * onBannerItemClick, passing the clicked View along unchanged; it holds no other state.
 */
package com.fenlera.fragment;

import android.view.View;

public final class MainHomeBannerFragmentItemClickListener implements View.OnClickListener {
    public final MainHomeBannerFragment.ItemFragment.BannerLoadingListener item;

    public MainHomeBannerFragmentItemClickListener(MainHomeBannerFragment.ItemFragment.BannerLoadingListener bannerLoadingListener) {
        item = bannerLoadingListener;
    }

    @Override
    public void onClick(View view) {
        item.onBannerItemClick(view);
    }
}
