/*
 * Each increment reads the current value from the injected DataStore, adds one and writes the
 * result back; a stored 4 becomes 5.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAdClickCountDatasource
import javax.inject.Inject

/** Keeps the count of ad clicks under one DataStore key; nothing saved counts as zero. */
internal class ExternalAuthAdClickCountLocalDatasource @Inject constructor(
    private val dataStore: DataStore
) : ExternalAuthAdClickCountDatasource {

    companion object {
        private const val adClickCountKey = "com.zenvitec.buzzad.benefit.extauth.AD_CLICK_COUNT"
    }

    override fun incrementAdClickCount() {
        dataStore.set(adClickCountKey, loadAdClickCount() + 1)
    }

    override fun loadAdClickCount(): Int {
        // Int::class.javaObjectType requests java.lang.Integer, so a missing key can come back as
        // null and fall through to 0.
        return dataStore.get(adClickCountKey, Int::class.javaObjectType) ?: 0
    }
}
