/*
 * Stores an external auth account id through ExternalAuthAccountIdRepository, the same repository
 * that the load and reset account id use cases read and clear.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class SaveExternalAuthAccountIdUseCase @Inject constructor(
        private val repository: ExternalAuthAccountIdRepository
) {
    fun execute(accountId: String) {
        repository.saveAccountId(accountId)
    }
}
