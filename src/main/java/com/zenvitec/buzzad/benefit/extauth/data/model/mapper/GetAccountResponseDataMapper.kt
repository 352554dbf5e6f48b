/*
 * Turns an account reply into the domain ExternalAuthAccount. The id and birth year pass through
 * unchanged, and the raw gender string is converted into the profile's enum.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model.mapper

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.cyvinix.const_

class GetAccountResponseDataMapper {
    /**
     * Matches the raw value exactly against two strings from const_.S2; null or any other value
     * yields null rather than an error.
     */
    private fun toGender(gender: String?): UserProfile.Gender? {
        return when(gender) {
            const_.S2(3216) -> UserProfile.Gender.MALE
            const_.S2(3217) -> UserProfile.Gender.FEMALE
            else -> null
        }
    }

    fun transform(accountResponse: GetAccountResponse): ExternalAuthAccount {
        return ExternalAuthAccount(accountResponse.accountId, toGender(accountResponse.gender), accountResponse.yearOfBirth)
    }
}
