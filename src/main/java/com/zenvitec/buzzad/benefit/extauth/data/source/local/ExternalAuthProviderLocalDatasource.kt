/*
 * Stores the current external auth provider as a JSON string in the DataStore, using Gson to
 * serialize on save and parse on load. Each load first checks a separate migration flag entry.
 * When that entry holds one particular legacy value, a fixed provider is written and the flag is
 * removed, so the read that follows returns that provider. Reset deletes only the provider entry
 * and leaves the flag alone.
 */
package com.zenvitec.buzzad.benefit.extauth.data.source.local

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.extauth.data.ExternalAuthProviderDatasource
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider
import com.google.gson.Gson
import com.cyvinix.const_
import io.reactivex.Single
import javax.inject.Inject

internal class ExternalAuthProviderLocalDatasource @Inject constructor(
    private val dataStore: DataStore
) : ExternalAuthProviderDatasource {

    companion object {
        private val migrationFlagKey = const_.S2(3256)
        private val providerKey = const_.S2(3257)
        private val legacyProviderValue = const_.S2(3258)
    }

    override fun getAuthProviders(returnUrl: String): Single<List<ExternalAuthProvider>> {
        throw UnsupportedOperationException()
    }

    override fun saveCurrentAuthProvider(provider: ExternalAuthProvider) {
        dataStore.set(providerKey, Gson().toJson(provider))
    }

    override fun loadCurrentAuthProvider(): ExternalAuthProvider? {
        // Runs before the read so that a pending legacy marker becomes a stored provider first,
        // and this same call then returns it.
        migrateLegacyProvider()
        // Gives null when nothing is stored or after resetCurrentAuthProvider. Otherwise the saved
        // JSON is parsed back into a provider.
        return dataStore.get(providerKey, String::class.java)?.let {
            Gson().fromJson(it, ExternalAuthProvider::class.java)
        }
    }

    override fun resetCurrentAuthProvider() {
        dataStore.delete(providerKey)
    }

    private fun readMigrationFlag(): String? {
        return dataStore.get(migrationFlagKey, String::class.java)
    }

    private fun deleteMigrationFlag() {
        dataStore.delete(migrationFlagKey)
    }

    // Replaces a legacy stored marker with a saved provider, then clears the marker
    private fun migrateLegacyProvider() {
        if (readMigrationFlag() == legacyProviderValue) {
            saveCurrentAuthProvider(
                ExternalAuthProvider(const_.S2(3259), const_.S2(3260), const_.S2(3261), const_.S2(3262), "", const_.S2(3263))
            )
            // Deleting the flag after the save stops later loads from rewriting the fixed provider
            // over any provider saved afterwards.
            deleteMigrationFlag()
        }
    }
}
