/*
 * Lets JavaScript in the given WebView launch installed apps, check whether a package is installed
 * and load links, using the WebView's Context for package-manager and activity calls.
 */
package com.zenvitec.buzzad.benefit.core.js

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface
import com.cyvinix.const_

class OfferWallJavascriptInterface(webView: WebView) : BuzzAdJavascriptInterface(webView) {

    private val context: Context = webView.context

    @JavascriptInterface
    fun launchPackage(packageName: String?): Boolean {
        return try {
            val packageManager = context.packageManager
            // A null name or a package with no launch intent throws through !!, and the catch
            // turns that into false instead of a crash.
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName!!)
            // NEW_TASK lets startActivity work even when the WebView's Context is not an Activity.
            launchIntentForPackage!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(launchIntentForPackage)
            true
        } catch (exception: Exception) {
            false
        }
    }

    @JavascriptInterface
    fun checkInstall(packageName: String?): Boolean = isPackageInstalled(context, packageName)

    @JavascriptInterface
    fun openLink(link: String?) {
        // A null link is ignored, and any other link loads in this same WebView.
        link?.let { webView.loadUrl(link) }
    }

    private fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        if (packageName == null) return false
        try {
            // Flags 0 requests no extra details, because only whether the lookup throws
            // NameNotFoundException matters.
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }

    override fun getInterfaceName(): String {
        return const_.S1(2523)
    }

    companion object {
        const val INTERFACE_NAME = "BuzzAd"
        const val TAG = "OfferWallJavascriptInterface"
    }
}
