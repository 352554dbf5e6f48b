package com.zenvitec.buzzad.benefit.pop.feedback

import android.content.Context
import android.view.View

/** Tells the user about rewards and lottery results inside the pop (snackbar or toast). */
interface PopFeedbackHandler {
    fun notifyNativeAdReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
    fun notifyPottoStatus(context: Context, view: View, canUseSnackbar: Boolean)
    fun notifyPottoDrawOneMore(context: Context, view: View, canUseSnackbar: Boolean)
    fun notifyFeedLaunchReward(context: Context, view: View, canUseSnackbar: Boolean, reward: Int)
}
