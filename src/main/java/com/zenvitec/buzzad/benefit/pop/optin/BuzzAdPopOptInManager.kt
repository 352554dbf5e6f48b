/*
 * Stores the pop opt-in flag in the injected DataStore under keys from const_.S2 and reads it
 * back. It also combines the stored flag with BuzzAdPop's overlay permission check to decide
 * whether pop can be shown.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.cyvinix.const_
import javax.inject.Inject

class BuzzAdPopOptInManager @Inject constructor(private val dataStore: DataStore) {
    fun disablePop() {
        dataStore.set(const_.S2(4494), false)
    }

    fun enablePop() {
        dataStore.set(const_.S2(4495), true)
    }

    fun isPopEnabled(): Boolean {
        // A missing value reads as false, so pop counts as disabled until a true value is stored.
        return dataStore.get(const_.S2(4496), Boolean::class.java) ?: false
    }

    fun isPopEnabledAndHasPermission(context: Context): Boolean {
        val key = const_.S2(4498)
        // The null check short-circuits before the cast, so an absent value returns false instead
        // of failing. The permission is checked only when the stored value is true.
        return dataStore.get(key, Boolean::class.java) != null
                && dataStore.get(key, Boolean::class.java) as Boolean
                && BuzzAdPop.hasPermission(context)
    }

    companion object {
        const val PREF_KEY_ENABLED_POP = "enabled-pop"
    }
}
