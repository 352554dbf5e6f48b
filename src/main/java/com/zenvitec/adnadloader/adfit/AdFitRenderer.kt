/*
 * Renders a loaded AdFit native ad into host views described by an AdnViewBinder. render first
 * forwards ad clicks when a listener is given, then builds an AdFitNativeAdLayout and binds the ad
 * binder to it; destroy unbinds it. Building the layout changes the host hierarchy in place: the
 * contents of the container and of the media view are moved into new AdFit view types that take
 * the place of those contents.
 */
package com.zenvitec.adnadloader.adfit

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.imageloader.ImageLoader
import com.kakao.adfit.ads.na.AdFitMediaView
import com.kakao.adfit.ads.na.AdFitNativeAdBinder
import com.kakao.adfit.ads.na.AdFitNativeAdLayout
import com.kakao.adfit.ads.na.AdFitNativeAdView
import com.cyvinix.const_

class AdFitRenderer(private val binder: AdFitNativeAdBinder) : SdkRenderer() {

    /**
     * Unwraps one ContextWrapper level when its base is an Activity, such as a themed wrapper; any
     * other context is returned as is.
     */
    private fun getActivityContext(view: View): Context {
        var context = view.context
        if (context is ContextWrapper && context.baseContext is Activity) {
            context = context.baseContext
        }
        return context
    }

    private fun createMediaView(mediaView: ViewGroup): AdFitMediaView {
        val context = getActivityContext(mediaView)
        return AdFitMediaView(context).also {
            wrapChildren(mediaView, it)
        }
    }

    private fun buildLayout(adnViewBinder: AdnViewBinder): AdFitNativeAdLayout {
        // The container is wrapped before the media view, and the media view's wrapping then
        // happens inside the new container view.
        val builder = AdFitNativeAdLayout.Builder(createContainerView(adnViewBinder.containerView))
            .setTitleView(adnViewBinder.titleTextView)
            .setMediaView(createMediaView(adnViewBinder.mediaView))

        adnViewBinder.bodyTextView?.let {
            builder.setBodyView(it)
        }

        adnViewBinder.profileIconView?.let {
            builder.setProfileIconView(it)
        }

        adnViewBinder.profileNameTextView?.let {
            builder.setProfileNameView(it)
        }

        // The CTA view has no AdFit slot; clicking it triggers the title view's click handling
        // instead.
        adnViewBinder.ctaView?.setOnClickListener { adnViewBinder.titleTextView.callOnClick() }

        // A missing sponsored layout throws a RuntimeException, but only after the container and
        // media views have already been rewrapped.
        adnViewBinder.sponsoredLayout?.let {
            addSponsoredText(it)
        } ?: run {
            throw RuntimeException(const_.S1(1899))
        }

        return builder.build()
    }

    // Moves all children of parentView into subParentView and puts subParentView in their place
    private fun wrapChildren(parentView: ViewGroup, subParentView: ViewGroup) {
        // The wrapper takes the parent's own layout params, copied as FrameLayout params, so it
        // sizes like the parent.
        subParentView.layoutParams = FrameLayout.LayoutParams(parentView.layoutParams)

        // The children are copied first, since removing views from the parent would shift the
        // indices.
        val children = mutableListOf<View>().also { list ->
            for (i in 0 until parentView.childCount) {
                list.add(parentView.getChildAt(i))
            }
        }

        parentView.removeAllViews()

        children.forEach {
            subParentView.addView(it)
        }

        // The parent ends with a single child, the wrapper, which holds the original children in
        // their original order.
        parentView.addView(subParentView)
    }

    private fun bindClickListener(sdkAdClickListener: SdkAdClickListener) {
        binder.setOnAdClickListener(object : AdFitNativeAdBinder.OnAdClickListener {
            override fun onAdClicked(view: View) {
                sdkAdClickListener.onAdClicked(view)
            }
        })
    }

    private fun createContainerView(containerView: ViewGroup): AdFitNativeAdView {
        val context = getActivityContext(containerView)
        return AdFitNativeAdView(context).also {
            wrapChildren(containerView, it)
        }
    }

    private fun addSponsoredText(sponsoredLayout: ViewGroup) {
        val context = sponsoredLayout.context
        // The sponsored label view is appended after any existing children of the sponsored
        // layout.
        sponsoredLayout.addView(createSponsoredTextView(context))
    }

    override fun destroy() {
        binder.unbind()
    }

    override fun render(adnViewBinder: AdnViewBinder, imageLoader: ImageLoader) {
        // The click forwarding is set on the binder before it is bound to the layout.
        adnViewBinder.sdkAdClickListener?.let {
            bindClickListener(it)
        }

        val layout = buildLayout(adnViewBinder)
        binder.bind(layout)
    }
}
