/*
 * Caches, reads and clears the external-auth session string, which may be absent.
 */
package com.zenvitec.buzzad.benefit.extauth.data

interface ExternalAuthSessionDatasource {
    fun cacheSession(session: String)

    fun loadSession(): String?

    fun resetSession()
}
