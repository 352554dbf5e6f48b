/*
 * Describes an ad-network banner creative parsed by Gson and turns it into the AdnAdLoadData an ad
 * loader takes, resolving the network name to an AdnNetwork on the way.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.zenvitec.adnadloader.AdnAdLoadData
import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class CreativeBannerSdk(
    @SerializedName(value = "network") var network: String,
    @SerializedName(value = "bg_url") val background: String? = null,
    @SerializedName(value = "placement_id") val placementId: String,
    @SerializedName(value = "publisher_id") val publisherId: String? = null,
    @SerializedName(value = "referrer_url") val referrerUrl: String? = null
) : Creative() {

    override fun toString(): String {
        return const_.S1(2576) + network + const_.S1(2577) + background + const_.S1(2578) + placementId + const_.S1(2579) + publisherId + const_.S1(2580) + referrerUrl + const_.S1(2581)
    }

    fun getAdnAdLoadData(): AdnAdLoadData {
        // Reading adnNetwork here means an unknown network name throws before anything is built,
        // while referrer and publisher id pass through as they are, null included.
        val builder = AdnAdLoadData.Builder(adnNetwork, placementId)
        return builder.setReferralUrl(referrerUrl)
            .setPublisherId(publisherId)
            .build()
    }

    // Known network names map to their ad network; any other name is looked up as the enum constant itself
    val adnNetwork: AdnAdLoadData.AdnNetwork
        get() = when (network) {
            const_.S1(2574) -> AdnAdLoadData.AdnNetwork.FIVE_BANNER
            const_.S1(2572) -> AdnAdLoadData.AdnNetwork.IGAWORKS_BANNER
            const_.S1(2571) -> AdnAdLoadData.AdnNetwork.IGAWORKS_NATIVE
            const_.S1(2573) -> AdnAdLoadData.AdnNetwork.ADFIT_BANNER
            else -> AdnAdLoadData.AdnNetwork.valueOf(network)
        }
}
