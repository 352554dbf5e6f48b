/*
 * Gives pop callers one entry point to custom preview message state by delegating every call to
 * CustomPreviewMessageRepository. That state covers impression and click counters, the
 * frequency-capping reset, showing checks, the last-shown time and the stored config with its
 * message, landing URL and icon. The only logic of its own is in updateConfig, which fetches and
 * saves a new config for the injected unit id.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.cyvinix.const_
import javax.inject.Inject

class CustomPreviewMessageUseCase @Inject constructor(
    @PopUnitId private val unitId: String,
    private val repository: CustomPreviewMessageRepository,
) {

    val TAG: String = const_.S2(4298)

    fun increaseImpressionCount() {
        repository.increaseImpressionCount()
    }

    fun increaseClickCount() {
        repository.increaseClickCount()
    }

    fun resetFrequencyCappingCountIfNeeded() {
        repository.resetFrequencyCappingCountIfNeeded()
    }

    fun isValidPeriodAndTime(timestampInMillis: Long, customPreviewMessageConfig: CustomPreviewMessageConfig): Boolean {
        return repository.isValidPeriodAndTime(timestampInMillis, customPreviewMessageConfig)
    }

    fun canShowCustomPreviewMessage(timestampInMillis: Long): Boolean {
        return repository.canShowCustomPreviewMessage(timestampInMillis)
    }

    fun setLastShownTime(lastShownTime: Long) {
        repository.saveLastShownTime(lastShownTime)
    }

    /**
     * Fetches only when the repository reports that an update is due. A successful fetch is saved
     * straight back into the same repository, and the listener overrides only onSuccess.
     */
    fun updateConfig() {
        if (repository.shouldUpdate()) {
            repository.fetchConfig(unitId, object : CustomPreviewMessageRepository.OnFetchedListener {
                override fun onSuccess(customPreviewMessageConfig: CustomPreviewMessageConfig) {
                    repository.saveConfig(customPreviewMessageConfig)
                }
            })
        }
    }

    fun getCustomPreviewMessageConfig(): CustomPreviewMessageConfig? {
        return repository.getCustomPreviewMessageConfig()
    }

    fun getMessage(): String? {
        return repository.getMessage()
    }

    fun getLandingUrl(): String? {
        return repository.getLandingUrl()
    }

    fun getIconUrl(): String? {
        return repository.getIconUrl()
    }
}
