/*
 * Bundles the views that a rendered ad is drawn into, plus an optional click listener, and can
 * only be created through the nested Builder. Unlike the banner binder, the title view is required
 * here, and the call-to-action is a ViewGroup rather than a TextView. The three required views are
 * fixed when the Builder is constructed, while every other field is nullable and stays null unless
 * its setter is called.
 */
package com.zenvitec.adnadloader

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class AdnViewBinder private constructor(
    val containerView: ViewGroup,
    val titleTextView: TextView,
    val bodyTextView: TextView?,
    val profileIconView: ImageView?,
    val profileNameTextView: TextView?,
    val mediaView: ViewGroup,
    val ctaView: ViewGroup?,
    val sdkAdClickListener: SdkAdClickListener?,
    val sponsoredLayout: ViewGroup?
) {
    /**
     * The required values are public vals, so callers can read them back from the builder;
     * data-class equality covers only these three.
     */
    data class Builder(
            val containerView: ViewGroup,
            val titleTextView: TextView,
            val mediaView: ViewGroup
    ) {
        private var bodyTextView: TextView? = null
        private var profileIconView: ImageView? = null
        private var profileNameTextView: TextView? = null
        private var ctaView: ViewGroup? = null
        private var sdkAdClickListener: SdkAdClickListener? = null
        private var sponsoredLayout: ViewGroup? = null

        fun setBodyTextView(bodyTextView: TextView?) = apply { this.bodyTextView = bodyTextView }

        fun setProfileIconView(profileIconView: ImageView?) = apply { this.profileIconView = profileIconView }

        fun setProfileNameTextView(profileNameTextView: TextView?) = apply { this.profileNameTextView = profileNameTextView }

        fun setCtaView(ctaView: ViewGroup?) = apply { this.ctaView = ctaView }

        fun setSdkAdClickListener(sdkAdClickListener: SdkAdClickListener?) = apply { this.sdkAdClickListener = sdkAdClickListener }

        fun setSponsoredLayout(sponsoredLayout: ViewGroup?) = apply { this.sponsoredLayout = sponsoredLayout }

        /**
         * Arguments are positional and mediaView sits between profileNameTextView and ctaView, so
         * reordering the constructor means updating this call to match.
         */
        fun build() = AdnViewBinder(
                containerView,
                titleTextView,
                bodyTextView,
                profileIconView,
                profileNameTextView,
                mediaView,
                ctaView,
                sdkAdClickListener,
                sponsoredLayout)
    }
}
