/*
 * Holds an external auth account's id, optional gender and optional birth year, each mapped to a
 * JSON field by SerializedName.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class ExternalAuthAccount(
    @SerializedName("account_id") val accountId: String,
    @SerializedName("gender") val gender: UserProfile.Gender?,
    @SerializedName("year_of_birth") val yearOfBirth: Int?
){
    /**
     * Builds the text by joining fixed string pieces with each field in turn, so a null gender or
     * year appears as "null".
     */
    override fun toString(): String {
        return const_.S2(3289) + accountId + const_.S2(3290) + gender + const_.S2(3291) + yearOfBirth + const_.S2(3292)
    }
}
