/*
 * Runs the pop opt-in bottom sheet and turns the user's answer into showing pop. The sheet's
 * fragment and this activity share one OptInAndShowPopViewModel. Confirming either calls
 * preloadAndShowPop right away or, when overlay permission is missing on API 23+, opens the
 * overlay settings screen. In that case a later new intent carrying code 100 completes the show.
 * Each step is reported through PopEventTracker when one exists. onCreate reads optInShown from
 * the saved state and tracks the show event only while it is false.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopSuccessEvent
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.buzzsettingsmonitor.OverlaySettingsMonitor
import com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitorManager
import com.zenvitec.lib.rxbus.RxBus
import com.cyvinix.const_
import io.mattcarroll.hover.overlay.OverlayPermission
import javax.inject.Inject

/**
 * An Activity of optin and show pop
 * - Handles opt-in bottomsheet process.
 * - Checks permission and processes show request.
 */
class OptInAndShowPopActivity : ZenvitecBottomSheet() {

    /**
     * Scoped to this activity, so OptInAndShowPopFragment gets the same instance through
     * ViewModelProvider(requireActivity()).
     */
    private lateinit var viewModel: OptInAndShowPopViewModel

    /**
     * Null when the launching intent lacks the string extra read in createEventTracker, which
     * turns every track call below into a no-op.
     */
    private var eventTracker: PopEventTracker? = null

    /**
     * Set true by trackOptInShow and put into the instance state, so the show event is not tracked
     * again.
     */
    private var optInShown = false

    @Inject
    lateinit var buzzAdPop: BuzzAdPop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            optInShown = it.getBoolean(const_.S2(4512))
        }
        // Injection fills buzzAdPop; it must run before the observers below can call
        // preloadAndShowPop.
        BuzzAdPopInternal.getComponent().inject(this)
        eventTracker = createEventTracker()
        viewModel = ViewModelProvider(this).get(OptInAndShowPopViewModel::class.java)
        // Any emitted value, including null, counts as confirmation. The isFinishing guard keeps a
        // late emission from acting on a closing activity.
        viewModel.shouldContinue.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                if (isFinishing) {
                    return
                }
                trackOptInConfirm()
                // When permission is missing, the activity stays open and waits for the settings
                // return handled in onNewIntent. Otherwise pop is shown, the success event is
                // posted on RxBus and the sheet closes.
                if (needsOverlayPermission()) {
                    openOverlaySettings()
                } else {
                    buzzAdPop.preloadAndShowPop()
                    RxBus.publish(OptInAndShowPopSuccessEvent())
                    finish()
                }
            }
        })
        viewModel.shouldFinish.observe(this, object : Observer<Boolean?> {
            override fun onChanged(value: Boolean?) {
                trackOptInCancel()
                finish()
            }
        })
        // Skipped when the restored state says the sheet was already shown.
        if (!optInShown) {
            trackOptInShow()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only an intent carrying both required extras shows pop; any other new intent leaves the
        // sheet as it is.
        if (isShowPopRequest(intent)) {
            buzzAdPop.preloadAndShowPop()
            RxBus.publish(OptInAndShowPopSuccessEvent())
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(const_.S2(4517), optInShown)
    }

    private fun createEventTracker(): PopEventTracker? {
        // Logs and returns null when the string extra is absent, which turns tracking off for this
        // activity.
        val feedUnitId = getIntent().getStringExtra(const_.S2(4505))
        if (feedUnitId == null) {
            BuzzLog.d(logTag, const_.S2(4507))
            return null
        }
        return PopEventTracker(feedUnitId, AttributeMapBuilderImpl())
    }

    private fun isShowPopRequest(intent: Intent?): Boolean {
        // 100 is the state code handed to the OverlaySettingsMonitor in openOverlaySettings()
        return intent != null
                && intent.getBooleanExtra(const_.S2(4508), false)
                && (intent.getIntExtra(const_.S2(4509), 0) == 100)
    }

    private fun needsOverlayPermission(): Boolean {
        // Below API 23 (M) this is always false, even when BuzzAdPop.hasPermission is false, so
        // older devices are never sent to settings.
        return !BuzzAdPop.hasPermission(applicationContext) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    private fun openOverlaySettings() {
        // The monitor is given this activity class and state code 100, the value isShowPopRequest
        // looks for. The screen opened is OverlayPermission's request intent.
        val settingsMonitorManager = SettingsMonitorManager()
        val overlaySettingsMonitor =
            OverlaySettingsMonitor(this, OptInAndShowPopActivity::class.java, 100)
        val overlayPermissionIntent =
            OverlayPermission.createIntentToRequestOverlayPermission(applicationContext)
        settingsMonitorManager.openSettingsActivity(
            overlaySettingsMonitor,
            this,
            arrayOf(overlayPermissionIntent)
        )
    }

    private fun trackOptInCancel() {
        // Each event attaches whether overlay permission is still needed at the moment it is
        // tracked.
        eventTracker?.let {
            it.trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_CLICK,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN_CANCEL,
                it.buildPermissionAttributeMap(needsOverlayPermission())
            )
        }
    }

    private fun trackOptInConfirm() {
        eventTracker?.let {
            it.trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_CLICK,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN_OK,
                it.buildPermissionAttributeMap(needsOverlayPermission())
            )
        }
    }

    private fun trackOptInShow() {
        eventTracker?.let {
            it.trackEvent(
                PopEventTracker.EventType.BOTTOMSHEET_SHOW,
                PopEventTracker.EventName.FEED_TO_POP_OPT_IN,
                it.buildPermissionAttributeMap(needsOverlayPermission())
            )
        }
        // Set even when no tracker exists, so the show is treated as handled either way.
        optInShown = true
    }

    companion object {
        private val logTag = OptInAndShowPopActivity::class.java.simpleName

        @JvmStatic
        fun getIntent(context: Context, feedUnitId: String): Intent {
            // Carries the fragment provider class, a boolean flag set to true and the feed unit
            // id. FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity Context, such
            // as the one passed to OptInAndShowPopCommand.execute.
            return Intent(context, OptInAndShowPopActivity::class.java).apply {
                putExtra(const_.S2(4502), OptInAndShowPopBottomSheetFragmentProvider::class.java)
                putExtra(const_.S2(4503), true)
                putExtra(const_.S2(4504), feedUnitId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
