/*
 * Keeps one account id string in the injected DataStore under a single fixed key. Saving, loading
 * and resetting all act on that same entry, so a new save replaces the old id.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthAccountIdDatasource
import com.cyvinix.const_
import javax.inject.Inject

internal class ExternalAuthAccountIdLocalDatasource @Inject constructor(
    private val dataStore: DataStore,
) : ExternalAuthAccountIdDatasource {

    companion object {
        private val accountIdKey = const_.S2(3253)
    }

    override fun saveAccountId(accountId: String) {
        dataStore.set(accountIdKey, accountId)
    }

    override fun resetAccountId() {
        dataStore.delete(accountIdKey)
    }

    override fun loadAccountId(): String? {
        // Returns null when no id has been saved, or after resetAccountId has removed the entry.
        return dataStore.get(accountIdKey, String::class.java)
    }
}
