/*
 * Loads an Igaworks native ad from a bundled layout and then copies its parts into the host's own
 * views. load inflates the layout, registers its view ids with the SDK and, on success, stores
 * both the ad view and its main image view. Its cancellable destroys any ad that did not become
 * the stored result. bind needs a stored ad: it puts the Igaworks view at index 0 of
 * containerView, copies the title, description, CTA text and icon into the binder's views, hides
 * the originals, and moves the main image into mediaViewContainer. After bind, a new listener
 * forwards loads, failures and clicks to the binder's listener. onDestroy releases the stored ad
 * and clears both fields.
 */
package com.zenvitec.adnadloader.igaworks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.lib.BuzzLog
import com.igaworks.ssp.IgawSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.IgawNativeAd
import com.igaworks.ssp.part.nativead.binder.IgawViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import com.cyvinix.const_
import io.reactivex.Single

internal class IgaworksNativeBannerProvider(private val adLoadData: AdnAdLoadData) : SdkBannerProvider {
    /**
     * Set together with mainImageView only when a load succeeds while the emitter is live; the
     * cancellable compares against it by identity.
     */
    private var nativeAd: IgawNativeAd? = null
    /**
     * Kept separately because bind moves this view out of the ad layout and into
     * mediaViewContainer.
     */
    private var mainImageView: ImageView? = null

    override fun load(context: Context): Single<View> = Single.create { emitter ->
        IgawSSP.init(context)

        // The throwaway FrameLayout only supplies layout params during inflation; with
        // attachToRoot false the view has no parent. The cast requires the layout's root to be an
        // IgawNativeAd.
        val inflated = LayoutInflater.from(context)
            .inflate(R.layout.view_igaworks_native_banner, FrameLayout(context), false)
        val nativeAdView = inflated as IgawNativeAd
        nativeAdView.setPlacementId(adLoadData.placementId)

        // These ids must exist in the inflated layout; bind later looks up the same ids to read
        // what the SDK filled in.
        val igawViewBinder = IgawViewBinder.Builder(R.id.igawNativeAdView)
            .titleViewId(R.id.igawNativeAdTitle)
            .iconImageViewId(R.id.igawNativeAdIcon)
            .mainImageViewId(R.id.igawNativeAdMainImage)
            .descViewId(R.id.igawNativeAdDescription)
            .callToActionId(R.id.igawNativeAdCtaPlaceholder)
            .build()
        nativeAdView.setIgawViewBinder(igawViewBinder)

        nativeAdView.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
            override fun onNativeAdLoadSuccess() {
                // Storing only inside the isDisposed check means an ad that arrives after disposal
                // is not kept, and the cancellable then destroys it.
                if (!emitter.isDisposed) {
                    nativeAd = nativeAdView
                    mainImageView = nativeAdView.findViewById(R.id.igawNativeAdMainImage)
                    emitter.onSuccess(nativeAdView)
                }
            }

            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                nativeAd = null
                if (!emitter.isDisposed) {
                    emitter.onError(IgaworksException(errorCode?.errorMessage))
                }
            }

            override fun onImpression() {}

            override fun onClicked() {}
        })

        // An ad that was not stored as the loaded result is released when the emitter ends.
        emitter.setCancellable {
            // After a success nativeAd is this same view, so it survives for bind; after a
            // failure, a disposal before success, or a newer load storing another view, this one
            // is destroyed.
            if (nativeAd !== nativeAdView) {
                nativeAdView.destroy()
            }
        }

        // The request starts only after the listener and cancellable are in place.
        nativeAdView.loadAd()
    }

    override fun bind(context: Context, binder: AdnBannerViewBinder) {
        // Without a stored ad, the binder's listener gets an IllegalStateException and no views
        // are touched.
        val igawNativeAd = nativeAd ?: run {
            binder.bannerAdEventListener?.onAdFailed(
                IllegalStateException(
                    const_.S1(1979)
                )
            )
            return
        }

        // Put the igaworks view at the back of the container, copy its contents into the binder's
        // views and hide the igaworks originals.
        removeNativeAds(binder.containerView)
        removeFromParent(igawNativeAd)
        // Index 0 puts the ad view beneath the host's own views in the container's drawing order.
        binder.containerView.addView(igawNativeAd, 0)

        val igawTitle = igawNativeAd.findViewById<TextView>(R.id.igawNativeAdTitle)
        // Each text or icon part follows one pattern: if it is missing from the ad layout, the
        // host view is hidden; otherwise its content is copied, the host view and its ancestors
        // are shown, and the Igaworks original is hidden.
        if (igawTitle == null) {
            binder.titleTextView?.visibility = View.GONE
        } else {
            binder.titleTextView?.text = igawTitle.text
            revealAncestors(binder.titleTextView)
            igawTitle.visibility = View.GONE
        }

        val igawBody = igawNativeAd.findViewById<TextView>(R.id.igawNativeAdDescription)
        if (igawBody == null) {
            binder.bodyTextView?.visibility = View.GONE
        } else {
            binder.bodyTextView?.text = igawBody.text
            revealAncestors(binder.bodyTextView)
            igawBody.visibility = View.GONE
        }

        val igawCta = igawNativeAd.findViewById<TextView>(R.id.igawNativeAdCtaPlaceholder)
        if (igawCta == null) {
            binder.ctaView?.visibility = View.GONE
        } else {
            binder.ctaView?.text = igawCta.text
            revealAncestors(binder.ctaView)
            igawCta.visibility = View.GONE
        }

        val igawIcon = igawNativeAd.findViewById<ImageView>(R.id.igawNativeAdIcon)
        if (igawIcon == null) {
            binder.iconView?.visibility = View.GONE
        } else {
            // The drawable object itself is shared with the host icon, not duplicated.
            binder.iconView?.setImageDrawable(igawIcon.drawable)
            revealAncestors(binder.iconView)
            igawIcon.visibility = View.GONE
        }

        val igawMainImage = mainImageView
        if (igawMainImage == null) {
            binder.mediaViewContainer.visibility = View.GONE
        } else {
            // Unlike the other parts, the main image view is moved rather than copied; on a repeat
            // bind it is detached from mediaViewContainer and added back.
            removeFromParent(igawMainImage)
            binder.mediaViewContainer.removeAllViews()
            binder.mediaViewContainer.addView(igawMainImage)
            revealAncestors(mainImageView)
        }

        binder.bannerAdEventListener?.onAdLoaded()

        // Replaces the load-time listener so later refreshes, failures and clicks reach the
        // binder's listener, while impressions are only logged.
        igawNativeAd.setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
            override fun onNativeAdLoadSuccess() {
                binder.bannerAdEventListener?.onAdLoaded()
            }

            override fun onNativeAdLoadFailed(errorCode: SSPErrorCode?) {
                // Clearing nativeAd makes the next bind fail until a new load succeeds; the view
                // itself is not destroyed here.
                nativeAd = null
                binder.bannerAdEventListener?.onAdFailed(
                    IgaworksException(errorCode?.errorMessage)
                )
            }

            override fun onImpression() {
                BuzzLog.i(
                    const_.S1(1969),
                    const_.S1(1970)
                )
            }

            override fun onClicked() {
                binder.bannerAdEventListener?.onAdClicked()
            }
        })
    }

    override fun onDestroy() {
        // The stored ad is never destroyed by the cancellable, so it is released here.
        nativeAd?.destroy()
        nativeAd = null
        mainImageView = null
    }

    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun removeNativeAds(adFrameLayout: FrameLayout) {
        // Matches are collected first and removed after the loop, because removing while indexing
        // would shift later children and skip some.
        val childAds = mutableListOf<View>()
        for (i in 0 until adFrameLayout.childCount) {
            if (adFrameLayout.getChildAt(i) is IgawNativeAd) {
                childAds.add(adFrameLayout.getChildAt(i))
            }
        }
        childAds.forEach { adFrameLayout.removeView(it) }
    }

    private fun revealAncestors(view: View?) {
        // Makes the view and every parent View visible up to the root; a null view does nothing.
        var cur = view
        while (cur != null) {
            cur.visibility = View.VISIBLE
            cur = cur.parent as? View
        }
    }

    override fun onPause() {
        // no-op
    }

    override fun onResume() {
        // no-op
    }

    companion object
}
