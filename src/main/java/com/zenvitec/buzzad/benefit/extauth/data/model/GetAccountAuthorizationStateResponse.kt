/*
 * Gson-mapped reply carrying a success flag and an optional message; toString wraps both values in
 * strings fetched from const_.S2.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class GetAccountAuthorizationStateResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String?
) {
    override fun toString(): String {
        return const_.S2(3202) + success + const_.S2(3203) + message + const_.S2(3204)
    }
}
