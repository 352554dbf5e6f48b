/*
 * Holds the views and optional listener that a banner ad is bound into. The constructor is
 * private, so instances come only from the nested Builder. The Builder takes the container and
 * media container up front and everything else through chained setters, which may be called in any
 * order before build(). Any setter that is not called leaves its field null in the built binder.
 */
package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class AdnBannerViewBinder private constructor(
    val containerView: FrameLayout,
    val titleTextView: TextView?,
    val bodyTextView: TextView?,
    val iconView: ImageView?,
    val mediaViewContainer: ViewGroup,
    val ctaView: TextView?,
    val bannerAdEventListener: SdkBannerProvider.BannerAdEventListener?,
    val sponsoredLayout: ViewGroup?
) {

    /**
     * Being a data class, equals, hashCode and copy cover only the two constructor values, not the
     * optional views set later.
     */
    data class Builder(
        private val containerView: FrameLayout,
        private val mediaViewContainer: ViewGroup
    ) {
        private var titleTextView: TextView? = null
        private var bodyTextView: TextView? = null
        private var iconView: ImageView? = null
        private var ctaView: TextView? = null
        private var bannerAdEventListener: SdkBannerProvider.BannerAdEventListener? = null
        private var sponsoredLayout: ViewGroup? = null

        fun setTitleTextView(titleTextView: TextView?) =
                apply { this.titleTextView = titleTextView }

        fun setBodyTextView(bodyTextView: TextView?) = apply { this.bodyTextView = bodyTextView }
        fun setProfileNameTextView(profileNameTextView: TextView?) = apply { }

        fun setIconView(iconView: ImageView?) = apply { this.iconView = iconView }

        fun setCtaView(ctaView: TextView?) = apply { this.ctaView = ctaView }

        fun setBannerAdEventListener(bannerAdEventListener: SdkBannerProvider.BannerAdEventListener?) =
                apply { this.bannerAdEventListener = bannerAdEventListener }

        fun setSponsoredLayout(sponsoredLayout: ViewGroup?) = apply { this.sponsoredLayout = sponsoredLayout }

        /**
         * Copies the builder's current values into a new binder, so setter calls made afterwards
         * do not affect a binder that was already built.
         */
        fun build() = AdnBannerViewBinder(
                containerView,
                titleTextView,
                bodyTextView,
                iconView,
                mediaViewContainer,
                ctaView,
                bannerAdEventListener,
                sponsoredLayout)
    }
}
