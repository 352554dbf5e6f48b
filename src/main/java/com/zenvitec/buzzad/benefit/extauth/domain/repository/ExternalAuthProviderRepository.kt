/*
 * Domain contract for the chosen sign-in provider only: save it, read it back or clear it. The
 * provider list is not part of it.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.repository

import com.zenvitec.buzzad.benefit.extauth.domain.model.ExternalAuthProvider

interface ExternalAuthProviderRepository {
    fun saveCurrentAuthProvider(provider: ExternalAuthProvider)

    fun loadCurrentAuthProvider(): ExternalAuthProvider?

    fun resetCurrentAuthProvider()
}
