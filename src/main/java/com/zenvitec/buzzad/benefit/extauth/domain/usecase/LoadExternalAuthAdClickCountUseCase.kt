/*
 * Reads the ad click count through the repository. After three
 * IncrementExternalAuthAdClickCountUseCase calls on an empty local store, it returns 3.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.repository.ExternalAuthAdClickCountRepository
import javax.inject.Inject

internal class LoadExternalAuthAdClickCountUseCase @Inject constructor(
        private val repository: ExternalAuthAdClickCountRepository
) {
    /**
     * Zero until the first click is counted.
     */
    fun execute(): Int {
        return repository.loadAdClickCount()
    }
}
