/*
 * Gson model for a custom preview message, in which only the icon field is declared nullable.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import com.google.gson.annotations.SerializedName

data class CustomPreviewMessage(
    @SerializedName("message")
    val message: String,
    @SerializedName("landing_url")
    val landingUrl: String,
    @SerializedName("icon")
    val iconUrl: String?
)
