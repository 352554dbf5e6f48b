/*
 * Follows the same shape as the state mapper, but for accounts: an RxJava Function singleton whose
 * apply creates a fresh GetAccountResponseDataMapper for each item and returns its result.
 */
package com.zenvitec.buzzad.benefit.extauth.data.repository

import com.zenvitec.buzzad.benefit.extauth.data.model.GetAccountResponse
import com.zenvitec.buzzad.benefit.extauth.data.model.mapper.GetAccountResponseDataMapper
import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import io.reactivex.functions.Function

internal object AccountMapper : Function<GetAccountResponse, ExternalAuthAccount> {
    override fun apply(response: GetAccountResponse): ExternalAuthAccount {
        return GetAccountResponseDataMapper().transform(response)
    }
}
