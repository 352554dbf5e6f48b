/*
 * Holds the banner placement read from JSON by Gson, and exposes a placement that is never null.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.config

import com.google.gson.annotations.SerializedName

data class FeedBannerConfig(
    @SerializedName("placement")
    private val _placement: Placement? = null
) {

    companion object {
        const val TAG = "adn_banner"
    }

    /**
     * Falls back to NONE when the "placement" key is absent or null, so an empty JSON object
     * yields NONE.
     */
    val placement get() = _placement ?: Placement.NONE

    enum class Placement {
        @SerializedName("header")
        HEADER,

        @SerializedName("overlay")
        OVERLAY,
        NONE
    }
}
