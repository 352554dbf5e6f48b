/*
 * Loads one 300x250 Igaworks banner as an Rx Single and later moves it into a host-supplied
 * container. load initializes the SDK, creates the banner and finishes the Single on the first
 * receive callback, keeping the banner in bannerView only on success. bind needs a banner from an
 * earlier successful load. It hides the container's contents except the path down to
 * mediaViewContainer, moves the banner there, and swaps in a listener that forwards later events
 * to the binder's listener. onPause, onResume and onDestroy forward to the stored banner, and
 * onDestroy also clears it so a later bind reports failure.
 */
package com.zenvitec.adnadloader.igaworks

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.IgawSSP
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.IgawBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import com.cyvinix.const_
import io.reactivex.Single

internal class IgaworksBannerProvider(private val adLoadData: AdnAdLoadData) : SdkBannerProvider {
    /**
     * Set only by a successful receive callback and cleared on failure or onDestroy; bind reads
     * it, so it links a load result to the next bind.
     */
    private var bannerView: IgawBannerAd? = null

    /**
     * Each subscription starts a new banner request; the Single emits the banner view itself, or
     * an IgaworksException whose message is the SDK error message and may be null.
     */
    override fun load(context: Context): Single<View> = Single.create { emitter ->
        IgawSSP.init(context)

        val banner = IgawBannerAd(context)
        banner.setPlacementId(adLoadData.placementId)
        banner.setAdSize(AdSize.BANNER_300x250)
        // Passes 30 as the SDK refresh time; later refreshes report through whichever listener is
        // set at that moment, which after bind is the forwarding one.
        banner.setRefreshTime(30)
        banner.loadAd()

        banner.setBannerEventCallbackListener(object : IBannerEventCallbackListener {
            override fun OnBannerAdReceiveSuccess() {
                bannerView = banner
                // The isDisposed check stops a late callback from signalling a subscriber that has
                // gone, but bannerView is still stored in that case.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(banner)
                }
            }

            override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode?) {
                bannerView = null
                if (!emitter.isDisposed) {
                    emitter.onError(IgaworksException(errorCode?.errorMessage))
                }
                // On failure the listener is detached and the banner stopped so it no longer
                // refreshes; the banner is not kept anywhere.
                banner.setBannerEventCallbackListener(null)
                banner.stopAd()
            }

            override fun OnBannerAdClicked() {}
        })
    }

    override fun bind(context: Context, binder: AdnBannerViewBinder) {
        val banner = bannerView
        // A stored banner that the SDK reports as not displayed is treated like a missing one, and
        // the container is left unchanged.
        if (banner == null || !banner.isDisplayed) {
            binder.bannerAdEventListener?.onAdFailed(
                IllegalStateException(
                    const_.S1(1966)
                )
            )
            return
        }
        revealMediaContainer(binder)
        // Detaches the banner from any earlier container first, because addView throws for a view
        // that already has a parent.
        removeFromParent(banner)
        attachBanner(binder, banner)
        binder.bannerAdEventListener?.onAdLoaded()
        // Replaces the load-time listener so later refreshes, failures and clicks go straight to
        // the binder's listener.
        bannerView?.setBannerEventCallbackListener(object : IBannerEventCallbackListener {
            override fun OnBannerAdReceiveSuccess() {
                binder.bannerAdEventListener?.onAdLoaded()
            }

            override fun OnBannerAdReceiveFailed(errorCode: SSPErrorCode?) {
                // A failed refresh clears bannerView, so another bind reports failure until a new
                // load succeeds.
                bannerView = null
                banner.stopAd()
                binder.bannerAdEventListener?.onAdFailed(IgaworksException(errorCode?.errorMessage))
            }

            override fun OnBannerAdClicked() {
                binder.bannerAdEventListener?.onAdClicked()
            }
        })
    }

    override fun onDestroy() {
        bannerView?.stopAd()
        bannerView = null
    }

    override fun onPause() {
        bannerView?.onPause()
    }

    override fun onResume() {
        bannerView?.onResume()
    }

    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private fun hideChildren(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            child.visibility = View.GONE
            if (child is ViewGroup) {
                // Recursion reaches every descendant, so views inside nested layouts are hidden
                // too.
                hideChildren(child)
            }
        }
    }

    private fun revealMediaContainer(binder: AdnBannerViewBinder) {
        // Hide everything in the container, then show only the media container and its ancestors.
        hideChildren(binder.containerView)

        // Walks from mediaViewContainer up through every parent View and makes each visible,
        // undoing what hideChildren hid on that path; the walk goes on above containerView up to
        // the root.
        var current: View? = binder.mediaViewContainer
        while (current != null) {
            current.visibility = View.VISIBLE
            current = current.parent as? View
        }
    }

    private fun attachBanner(binder: AdnBannerViewBinder, banner: IgawBannerAd) {
        // Clears whatever the media container showed before, so it holds only this banner.
        binder.mediaViewContainer.removeAllViews()
        binder.mediaViewContainer.addView(banner)

        // addView without params gives the banner the container's default layout params, so each
        // cast matches its container type; other container types keep those defaults with no
        // centring.
        if (binder.mediaViewContainer is FrameLayout) {
            val params = banner.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER
            banner.layoutParams = params
        } else if (binder.mediaViewContainer is ConstraintLayout) {
            val params = banner.layoutParams as ConstraintLayout.LayoutParams
            // Constraining all four sides to the parent centres the banner inside a
            // ConstraintLayout.
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            banner.layoutParams = params
        }
    }

    companion object
}
