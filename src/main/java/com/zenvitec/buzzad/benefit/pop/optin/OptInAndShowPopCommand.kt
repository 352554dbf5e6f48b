/*
 * Exposes pop opt-in as an OptInAndShowCommand. execute launches OptInAndShowPopActivity for a
 * feed unit, and isEnabled is true only when the stored opt-in flag is true and overlay permission
 * is granted.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand

class OptInAndShowPopCommand(private val dataStore: DataStore, private val context: Context) : OptInAndShowCommand {
    /**
     * Uses the context argument, not the constructor's context field.
     */
    override fun execute(context: Context, feedUnitId: String) {
        context.startActivity(OptInAndShowPopActivity.getIntent(context, feedUnitId))
    }

    override fun isEnabled(): Boolean {
        // A fresh manager is built over the same DataStore on every call, and the permission check
        // uses the constructor's context.
        return BuzzAdPopOptInManager(dataStore).isPopEnabledAndHasPermission(context)
    }
}
