/*
 * Caches one session string in the DataStore under a fixed key. cacheSession overwrites the entry,
 * loadSession reads it back and resetSession deletes it.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthSessionDatasource
import com.cyvinix.const_
import javax.inject.Inject

internal class ExternalAuthSessionLocalDatasource @Inject constructor(
    private val dataStore: DataStore
) : ExternalAuthSessionDatasource {

    companion object {
        private val sessionKey = const_.S2(3266)
    }

    override fun cacheSession(session: String) {
        dataStore.set(sessionKey, session)
    }

    /**
     * Returns null when no session is cached, or after resetSession has deleted it.
     */
    override fun loadSession(): String? {
        return dataStore.get(sessionKey, String::class.java)
    }

    override fun resetSession() {
        dataStore.delete(sessionKey)
    }
}
