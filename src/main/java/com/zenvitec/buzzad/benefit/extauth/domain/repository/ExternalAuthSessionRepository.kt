/*
 * Domain contract for caching, reading and clearing the external-auth session string.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

interface ExternalAuthSessionRepository {
    fun cacheSession(session: String)

    fun loadSession(): String?

    fun resetSession()
}
