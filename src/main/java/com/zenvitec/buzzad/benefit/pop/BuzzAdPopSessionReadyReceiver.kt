/*
 * Defers Pop remote configuration until the session-ready broadcast arrives. register hands the
 * receiver and the user profile to SessionReadyBroadcastManager. On the broadcast, the receiver
 * configures PopRemoteConfig from the current auth token and then unregisters itself.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.util.SessionReadyBroadcastManager
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

class BuzzAdPopSessionReadyReceiver(val context: Context, val unitId: String, val userProfile: UserProfile) {
    val TAG: String = const_.S2(3559)

    private val sessionReadyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            BuzzLog.d(TAG, const_.S2(3555))
            initPopRemoteConfig()
            val broadcastManager = SessionReadyBroadcastManager()
            // Unregistering after configuring makes the receiver one-shot, even when no token was
            // found, so a missing token is never retried; it uses the broadcast's context, which
            // shadows the class property.
            broadcastManager.unregisterSessionReadyBroadcastReceiver(context, this)
        }
    }

    private fun initPopRemoteConfig() {
        val authToken = BuzzAdBenefitBase.getInstance().core.authManager.authToken
        if (authToken != null) {
            BuzzLog.d(TAG, const_.S2(3561))
            PopRemoteConfig.getInstance().init(context, BuzzAdBenefitBase.getInstance().core.appId, unitId, authToken)
        } else {
            BuzzLog.e(TAG, const_.S2(3563))
        }
    }

    fun register() {
        val broadcastManager = SessionReadyBroadcastManager()
        broadcastManager.registerSessionReadyBroadcastReceiver(context, sessionReadyReceiver, userProfile)
    }
}
