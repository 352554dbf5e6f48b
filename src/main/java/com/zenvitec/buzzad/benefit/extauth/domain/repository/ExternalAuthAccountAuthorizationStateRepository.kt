/*
 * Gives the domain AccountAuthorizationState for a provider key, as a one-shot Single.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import io.reactivex.Single

interface ExternalAuthAccountAuthorizationStateRepository {
    fun getAccountAuthorizationState(authProviderKey: String): Single<AccountAuthorizationState>
}
