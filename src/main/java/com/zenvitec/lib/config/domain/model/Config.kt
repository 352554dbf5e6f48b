package com.zenvitec.lib.config.domain.model

import com.google.gson.annotations.SerializedName

/** Remote config values of an app (and unit), by key, as the config server sends them. */
class Config(
    @SerializedName("configs") val configs: Map<String, Any?>?,
) {
    /** The value of a key as a flag: true only for a true boolean or the text "true". */
    fun getBoolean(key: String): Boolean = configs?.get(key)?.toString()?.toBooleanStrictOrNull() ?: false
}
