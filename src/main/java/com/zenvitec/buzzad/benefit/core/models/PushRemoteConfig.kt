/*
 * Holds the push entries from remote config and picks the one for a given hour.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class PushRemoteConfig(
    @SerializedName("configs") val configs: List<PushRemoteConfigEntry>
) {
    /**
     * The first entry in list order with a matching hour wins, and no match gives null.
     */
    fun getPushRemoteConfigEntity(hour: Int): PushRemoteConfigEntry? {
        return configs.find { it.hour == hour }
    }

    override fun toString(): String {
        return const_.S1(2615) + configs + const_.S1(2616)
    }
}
