package com.zenvitec.adnadloader

import android.content.Context
import android.view.View
import io.reactivex.Single

/** Loads a banner of one ad network and binds it into the host's views. */
interface SdkBannerProvider {
    fun load(context: Context): Single<View>
    fun bind(context: Context, binder: AdnBannerViewBinder)
    fun onDestroy()
    fun onPause()
    fun onResume()

    interface BannerAdEventListener {
        fun onAdLoaded()
        fun onAdFailed(exception: Exception)
        fun onAdClicked()
    }
}
