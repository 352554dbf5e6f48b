/*
 * Holds whether access is granted plus an optional message, with JSON field names fixed by
 * SerializedName.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.google.gson.annotations.SerializedName

data class AccountAuthorizationState (
    @SerializedName("granted") val granted: Boolean = false,
    @SerializedName("message") val message: String?
)
