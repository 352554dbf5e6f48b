package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

/** The SDK's look in the host theme: its primary color (the theme's colorPrimary) and reward icon. */
class ZenvitecTheme {
    fun getZenvitecColorPrimary(context: Context): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else {
            ContextCompat.getColor(context, R.color.bz_theme_primary)
        }
    }

    fun getZenvitecRewardIcon(context: Context): Int = R.drawable.bz_ic_reward
}
