package com.zenvitec.lib.config.domain.model

import com.google.gson.annotations.SerializedName

/** Remote config values of an app (and unit), by key, as the config server sends them. */
class Config(
    @SerializedName("configs") val configs: Map<String, Any?>?,
)
