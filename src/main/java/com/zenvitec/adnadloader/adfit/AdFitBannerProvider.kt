/*
 * Loads an AdFit banner view and later places it into a host layout, relaying its events to the
 * binder's listener. load must succeed before bind, because only a successful load stores the view
 * in bannerView; until then bind just reports a failure. onPause, onResume and onDestroy forward
 * to the stored view, and onDestroy also clears it, so a later bind fails again.
 */
package com.zenvitec.adnadloader.adfit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkBannerProvider
import com.kakao.adfit.ads.AdListener
import com.kakao.adfit.ads.ba.BannerAdView
import com.cyvinix.const_

import io.reactivex.Single

import java.io.IOException

import kotlin.TypeCastException

class AdFitBannerProvider(private val adnAdLoadData: AdnAdLoadData) : SdkBannerProvider {

    /**
     * Null until a load succeeds and again after onDestroy; bind checks it first.
     */
    private var bannerView: BannerAdView? = null

    /**
     * Code 202 becomes an IOException, codes 301, 302, 501 and 601 each become an
     * IllegalStateException with their own message prefix, and any other code becomes a plain
     * Exception; the code is appended to the message, so 202 gives an IOException ending in "202".
     */
    private fun toException(errorCode: Int): Exception {
        return when(errorCode) {
            301 -> IllegalStateException( const_.S1(1885) + "$errorCode")
            302 -> IllegalStateException( const_.S1(1884) + "$errorCode")
            601 -> IllegalStateException( const_.S1(1886) + "$errorCode")
            501 -> IllegalStateException( const_.S1(1887) + "$errorCode")
            202 -> IOException( const_.S1(1888) + "$errorCode")
            else -> Exception( const_.S1(1883) + "$errorCode")
        }
    }

    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun hideChildren(viewGroup: ViewGroup) {
        // Recurses depth first, so every descendant of the container is set to GONE, not just its
        // direct children.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            child.visibility = View.GONE

            if (child is ViewGroup) {
                hideChildren(child)
            }
        }
    }

    // Hides everything in the container, then shows the media container and its ancestors
    private fun revealMediaView(binder: AdnBannerViewBinder) {
        hideChildren(binder.containerView)

        var current: View? = binder.mediaViewContainer

        // Climbs the whole parent chain, past the container, until a parent that is not a View;
        // without this, the ancestors hidden above would keep the media container invisible.
        while (current != null) {
            current.visibility = View.VISIBLE

            current = current.parent as? View
        }
    }

    override fun bind(context: Context, binder: AdnBannerViewBinder) {
        if (bannerView == null) {
            binder.bannerAdEventListener?.onAdFailed(IllegalStateException( const_.S1(1892)))
            return
        }

        revealMediaView(binder)

        // An Android view that still has a parent cannot be added to another ViewGroup, so it is
        // detached from any earlier host first.
        removeFromParent(bannerView!!)

        // Clears earlier content so the container holds only this banner.
        binder.mediaViewContainer.removeAllViews()
        binder.mediaViewContainer.addView(bannerView)

        // The ad already loaded during load, so success is reported at once; the listener set
        // below relays only later events.
        binder.bannerAdEventListener?.onAdLoaded()

        // Replaces the one-shot listener that load used and then cleared.
        bannerView?.setAdListener(object : AdListener {
            override fun onAdClicked() {
                binder.bannerAdEventListener?.onAdClicked()
            }

            override fun onAdFailed(errorCode: Int) {
                binder.bannerAdEventListener?.onAdFailed(toException(errorCode))
            }

            override fun onAdLoaded() {
                binder.bannerAdEventListener?.onAdLoaded()
            }
        })
    }

    override fun load(context: Context): Single<View> {
        return Single.create { emitter ->
            val adView = LayoutInflater.from(context).inflate(R.layout.view_adfit_banner, FrameLayout(context), false) ?: throw TypeCastException(
                const_.S1(1881))

            // The layout's root must be a BannerAdView; a failed cast inside Single.create is
            // delivered to the subscriber as an error.
            val bannerView = adView as BannerAdView
            bannerView.setAdListener(object : AdListener {
                override fun onAdClicked() {
                }

                override fun onAdLoaded() {
                    // Stored before the disposal check, so bind can use the view even if nobody is
                    // still subscribed.
                    this@AdFitBannerProvider.bannerView = bannerView

                    if (!emitter.isDisposed) {
                        emitter.onSuccess(bannerView)
                    }

                    // The result has been delivered once, so later events no longer reach this
                    // emitter.
                    bannerView.setAdListener(null)
                }

                override fun onAdFailed(errorCode: Int) {
                    if (!emitter.isDisposed) {
                        emitter.onError(toException(errorCode))
                    }

                    // A failed view is destroyed and never stored, so bannerView keeps its
                    // previous value.
                    bannerView.destroy()
                    bannerView.setAdListener(null)
                }
            })

            bannerView.setTestMode(false)
            // The placement id from the load data is passed to AdFit as the client id.
            bannerView.setClientId(adnAdLoadData.placementId)
            bannerView.loadAd()
        }
    }

    override fun onDestroy() {
        bannerView?.destroy()
        bannerView = null
    }

    override fun onPause() {
        bannerView?.pause()
    }

    override fun onResume() {
        bannerView?.resume()
    }
}
