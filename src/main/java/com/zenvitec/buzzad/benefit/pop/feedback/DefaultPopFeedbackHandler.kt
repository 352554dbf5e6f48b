/*
 * Turns reward and potto events into user-facing messages built from string resources. Only the
 * native ad reward path has a fallback: when a snackbar cannot be used it shows a long toast. The
 * other three notifications show nothing in that case. Every snackbar goes through showSnackbar,
 * which styles it and adds an OK action.
 */
package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View
import android.widget.Toast

import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzresource.materialStyle
import com.google.android.material.snackbar.Snackbar

internal open class DefaultPopFeedbackHandler : PopFeedbackHandler {
    override fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        // The reward count fills the format argument of the string resource.
        val message = context.getString(R.string.bz_pop_ad_rewarded_message, reward)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        } else {
            showToast(context, message)
        }
    }

    /**
     * When canUseSnackbar is false this method has no effect.
     */
    override fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean) {
        val message = context.getString(R.string.pop_potto_snackbar_success)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    override fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean) {
        val message = context.getString(R.string.pop_potto_toast_draw_one_more)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    override fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int) {
        val message = context.getString(R.string.bz_pop_feed_open_reward_message, reward)
        if (canUseSnackbar) {
            showSnackbar(context, view, message)
        }
    }

    internal fun showSnackbar(context: Context, view: View, message: String) {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.materialStyle(context)
        // The empty listener means tapping OK only dismisses the snackbar.
        snackbar.setAction(android.R.string.ok) { }
        snackbar.show()
    }

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
