/*
 * Asks ExternalAuthAccountAuthorizationStateRepository for an account's authorization state under
 * a given provider key. It hands back that Single<AccountAuthorizationState> unchanged and does no
 * work beyond forwarding the call.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.AccountAuthorizationState
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountAuthorizationStateRepository
import io.reactivex.Single
import javax.inject.Inject

internal class GetExternalAuthAccountAuthorizationStateUseCase @Inject constructor(
    private val repository: ExternalAuthAccountAuthorizationStateRepository
) {
    fun execute(authProviderKey: String): Single<AccountAuthorizationState> {
        return repository.getAccountAuthorizationState(authProviderKey)
    }
}
