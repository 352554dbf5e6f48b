/*
 * Reads the stored external auth account id through ExternalAuthAccountIdRepository and passes on
 * null when the repository has none.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAccountIdRepository
import javax.inject.Inject

internal class LoadExternalAuthAccountIdUseCase @Inject constructor(
        private val repository: ExternalAuthAccountIdRepository
) {
    fun execute(): String? {
        return repository.loadAccountId()
    }
}
