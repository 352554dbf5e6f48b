/*
 * Checks whether the app may draw over other apps and, if not, asks the user for that permission.
 * It can open the system request screen directly, or show a themed dialog first. Both public
 * request paths go through shouldRequestPermission, so they do nothing when the permission is
 * already granted, the activity is finishing or the device is below API 23. The dialog path builds
 * its view, wires the two buttons and the cancel listener, shows the dialog and reports show, OK
 * and cancel events to PopEventTracker. The caller's PopOverlayPermissionConfig supplies the
 * texts, request code, settings intent and continue and cancel callbacks.
 */
package com.zenvitec.buzzad.benefit.pop.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.core.utils.AppUtils
import com.zenvitec.buzzad.benefit.pop.PopOverlayPermissionConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.lib.buzzsettingsmonitor.OverlaySettingsMonitor
import com.zenvitec.lib.buzzsettingsmonitor.SettingsMonitorManager
import io.mattcarroll.hover.overlay.OverlayPermission
import javax.inject.Inject

class OverlayPermissionUseCase @Inject constructor(
    private val popEventTracker: PopEventTracker
){
    /**
     * Inflates the dialog layout without a parent and fills in the title, the allow-permission
     * hint and a message formatted with the pop name and the application name as its two
     * arguments. The switch image and both button texts are tinted with the theme's primary color.
     */
    private fun createDialogView(activity: Activity, permissionSettings: PopOverlayPermissionConfig): View {
        val dialogContentView =
            activity.layoutInflater.inflate(R.layout.bz_view_pop_overlay_permission_dialog, null)

        val textTitle = dialogContentView.findViewById<TextView>(R.id.textTitle)
        val textMessageAllowPermission = dialogContentView.findViewById<TextView>(R.id.textMessageAllowPermission)
        val allowPermissionSwitch = dialogContentView.findViewById<AppCompatImageView>(R.id.allowPermissionSwitch)
        val textMessage = dialogContentView.findViewById<TextView>(R.id.textMessage)
        val negativeButton = dialogContentView.findViewById<TextView>(R.id.negativeButton)
        val positiveButton = dialogContentView.findViewById<TextView>(R.id.positiveButton)

        val zenvitecColorPrimary = ZenvitecTheme().getZenvitecColorPrimary(activity)
        textMessageAllowPermission.text = permissionSettings.messageAllowPermission
        ImageViewCompat.setImageTintList(
            allowPermissionSwitch,
            ColorStateList.valueOf(zenvitecColorPrimary)
        )
        negativeButton.setTextColor(zenvitecColorPrimary)
        positiveButton.setTextColor(zenvitecColorPrimary)

        val popName = activity.getString(permissionSettings.popName)
        val applicationName = AppUtils.getApplicationName(activity)
        textTitle.text = activity.getString(permissionSettings.title)
        textMessage.text = activity.getString(permissionSettings.message, popName, applicationName)

        return dialogContentView
    }

    private fun trackDialogShown() {
        popEventTracker.trackEvent(PopEventTracker.EventType.DIALOG_SHOW, PopEventTracker.EventName.OVERLAY_PERMISSION)
    }

    private fun trackCancelClick() {
        popEventTracker.trackEvent(PopEventTracker.EventType.DIALOG_CLICK, PopEventTracker.EventName.OVERLAY_PERMISSION_CANCEL)
    }
    private fun trackOkClick() {
        popEventTracker.trackEvent(PopEventTracker.EventType.DIALOG_CLICK, PopEventTracker.EventName.OVERLAY_PERMISSION_OK)
    }

    /**
     * Returns without showing anything when the activity is finishing. Back press or an outside
     * tap cancels the dialog and runs the cancel listener. The negative button only dismisses,
     * which does not fire that listener, so it tracks the cancel and calls onCancel itself; each
     * path reports one cancel.
     */
    private fun showPermissionDialog(
        activity: Activity,
        permissionSettings: PopOverlayPermissionConfig
    ) {
        if (activity.isFinishing) {
            return
        }

        val dialogContentView = createDialogView(activity, permissionSettings)

        val dialog = AlertDialog.Builder(activity, R.style.Theme_Zenvitec_PopPermissionDialog)
            .setView(dialogContentView)
            .setCancelable(true)
            .setOnCancelListener { trackCancelClick(); permissionSettings.onCancelListener?.onCancel() }
            .create()

        val positiveButton = dialogContentView.findViewById<TextView?>(R.id.positiveButton)
        val negativeButton = dialogContentView.findViewById<TextView?>(R.id.negativeButton)

        // OK opens the overlay settings screen through a settings monitor built from this
        // activity's class and the config's request code, then dismisses the dialog; onContinue
        // runs after that.
        positiveButton?.setOnClickListener {
            trackOkClick()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val settingsMonitorManager = SettingsMonitorManager()
                val settingsMonitor = OverlaySettingsMonitor(
                    activity,
                    activity::class.java,
                    permissionSettings.requestCode
                )

                settingsMonitorManager.openSettingsActivity(
                    settingsMonitor,
                    activity,
                    permissionSettings.settingsIntent
                )
                dialog.dismiss()
            }
            permissionSettings.onContinueListener?.onContinue()
        }

        negativeButton?.setOnClickListener {
            trackCancelClick()
            dialog.dismiss()
            permissionSettings.onCancelListener?.onCancel()
        }

        dialog.show()
        trackDialogShown()
    }

    /**
     * Delegates to OverlayPermission's runtime check for drawing overlays.
     */
    fun hasPermission(context: Context): Boolean = OverlayPermission.hasRuntimePermissionToDrawOverlay(context)

    /**
     * Skips the dialog and starts the system overlay permission screen at once; the result comes
     * back to the activity's onActivityResult with requestCode.
     */
    fun requestPermissionIfNeeded(activity: Activity, requestCode: Int) {
        if (shouldRequestPermission(activity)) {
            val overlayPermissionIntent =
                OverlayPermission.createIntentToRequestOverlayPermission(activity)
            activity.startActivityForResult(
                overlayPermissionIntent,
                requestCode
            )
        }
    }

    fun requestPermissionWithDialog(
        activity: Activity,
        popOverlayPermissionConfig: PopOverlayPermissionConfig
    ) {
        if (shouldRequestPermission(activity)) {
            showPermissionDialog(activity, popOverlayPermissionConfig)
        }
    }

    /**
     * All three must hold: permission missing, activity not finishing, and API 23 or later, where
     * overlay permission is granted at runtime.
     */
    private fun shouldRequestPermission(activity: Activity): Boolean {
        return !hasPermission(activity) && !activity.isFinishing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
