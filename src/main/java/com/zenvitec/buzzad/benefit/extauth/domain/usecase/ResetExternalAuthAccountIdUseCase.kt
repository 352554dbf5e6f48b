/*
 * Clears the stored external auth account id by delegating to
 * ExternalAuthAccountIdRepository.resetAccountId.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class ResetExternalAuthAccountIdUseCase @Inject constructor(
        private val repository: ExternalAuthAccountIdRepository
) {
    fun execute() {
        repository.resetAccountId()
    }
}
