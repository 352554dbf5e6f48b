/*
 * Keeps one custom preview message config in the injected DataStore and supports only load, save
 * and delete on it. fetchConfig throws instead of doing anything. The network fetch belongs to the
 * remote data source, which PopModule binds next to this one under a different qualifier.
 */
package com.zenvitec.buzzad.benefit.pop.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.data.CustomPreviewMessageConfigDataSource
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.cyvinix.const_

import javax.inject.Inject

class CustomPreviewMessageConfigLocalDataSource @Inject constructor(
    val dataStore: DataStore
) : CustomPreviewMessageConfigDataSource {
    /**
     * A single key holds the whole config object, so saveConfig replaces the previous config and
     * deleteConfig removes it.
     */
    private val configKey = const_.S2(4252)

    override fun deleteConfig() {
        dataStore.delete(configKey)
    }

    override fun fetchConfig(
        unitId: String,
        onUpdatedListener: CustomPreviewMessageConfigDataSource.OnFetchedListener
    ) {
        throw IllegalStateException(const_.S2(4255))
    }

    override fun loadConfig(): CustomPreviewMessageConfig? {
        return dataStore.get(configKey, CustomPreviewMessageConfig::class.java)
    }

    override fun saveConfig(customPreviewMessageConfig: CustomPreviewMessageConfig) {
        dataStore.set(configKey, customPreviewMessageConfig)
    }
}
