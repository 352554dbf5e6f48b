/*
 * Carries the settings one ad network needs to load an ad, created only through Builder since the
 * constructor is private.
 */
package com.zenvitec.adnadloader

/** What a mediated ad network needs to load one ad: the network, its placement and publisher ids. */
class AdnAdLoadData private constructor(
    val type: AdnNetwork,
    val placementId: String,
    val publisherId: String?,
    val referralUrl: String?,
    val adInfoIconPosition: AdInfoIconPosition? = null,
    val autoPlayPolicy: AutoPlayPolicy? = null,
) {
    enum class AdnNetwork { ADFIT_NATIVE, ADFIT_BANNER, FIVE_BANNER, IGAWORKS_BANNER, IGAWORKS_NATIVE, OUTBRAIN }

    enum class AdInfoIconPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    enum class AutoPlayPolicy { ENABLED, DISABLED, ON_WIFI }

    /**
     * Type and placement are fixed when the builder is made; each setter returns the builder for
     * chaining, and build passes only four values, so the icon position and autoplay policy keep
     * their null defaults.
     */
    class Builder(private val type: AdnNetwork, private val placementId: String) {
        private var publisherId: String? = null
        private var referralUrl: String? = null

        fun setPublisherId(publisherId: String?) = apply { this.publisherId = publisherId }

        fun setReferralUrl(referralUrl: String?) = apply { this.referralUrl = referralUrl }

        fun build() = AdnAdLoadData(type, placementId, publisherId, referralUrl)
    }
}
