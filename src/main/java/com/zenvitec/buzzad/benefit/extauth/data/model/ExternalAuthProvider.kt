package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName

/** A sign-in provider the points can be kept with: its key, names, sign-in page and icon. */
data class ExternalAuthProvider(
    @SerializedName("key") val key: String,
    @SerializedName("name") val name: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("login_url") val loginUrl: String,
    @SerializedName("return_url") val returnUrl: String,
    @SerializedName("icon_url") val iconUrl: String,
)
