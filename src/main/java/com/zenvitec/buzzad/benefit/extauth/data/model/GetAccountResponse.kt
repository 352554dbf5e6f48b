/*
 * Gson-mapped account reply with a required account id plus an optional gender and birth year.
 * toString interleaves the three values with strings from const_.S2 and prints null for absent
 * fields.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class GetAccountResponse(
        @SerializedName("account_id") val accountId: String,
        @SerializedName("gender") val gender: String?,
        @SerializedName("year_of_birth") val yearOfBirth: Int?
) {
    override fun toString(): String {
        return const_.S2(3207) + accountId + const_.S2(3208) + gender + const_.S2(3209) +
                yearOfBirth + const_.S2(3210)
    }
}
