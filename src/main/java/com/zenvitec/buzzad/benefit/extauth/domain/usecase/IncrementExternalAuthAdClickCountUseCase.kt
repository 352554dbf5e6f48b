/*
 * Adds one to the stored ad click count by delegating to the repository;
 * LoadExternalAuthAdClickCountUseCase reads the new value.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import javax.inject.Inject

internal class IncrementExternalAuthAdClickCountUseCase @Inject constructor(
        private val repository: ExternalAuthAdClickCountRepository
) {
    fun execute() {
        repository.incrementAdClickCount()
    }
}
