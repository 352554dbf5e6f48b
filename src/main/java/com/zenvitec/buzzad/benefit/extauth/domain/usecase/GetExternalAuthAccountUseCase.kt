/*
 * Returns the repository's Single of ExternalAuthAccount directly, leaving scheduling, error
 * handling and any mapping to the repository and the subscriber.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthAccount
import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountRepository
import io.reactivex.Single
import javax.inject.Inject

internal class GetExternalAuthAccountUseCase @Inject constructor(
        private val repository: ExternalAuthAccountRepository
) {
    fun execute(): Single<ExternalAuthAccount> {
        return repository.getAccount()
    }
}
