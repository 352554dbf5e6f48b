/*
 * Holds the colors, icons and text a ProgressPopIconView uses, copied from a Builder at build
 * time. The Builder starts from context-resolved defaults: white progress, tint and text, a
 * transparent guide color, and the pedometer background and default icon. Each fluent setter
 * overwrites one value and returns the same Builder, so calls chain before build().
 */
package com.zenvitec.buzzad.benefit.pop.popmenu

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.pop.R

/**
 * The configuration of [ProgressPopIconView]
 */
class ProgressPopIconConfig private constructor(builder: Builder) {
    val defaultText: String = builder.defaultText
    val progressColor: Int = builder.progressColor
    val progressGuideColor: Int = builder.progressGuideColor
    val rewardIconResId: Int? = builder.rewardIconResId // Reward icon resource id to be displayed when the progress is completed
    @DrawableRes val defaultIconResId: Int = builder.defaultIconResId // Default icon resource id to be displayed when the progress text is empty
    @ColorInt val defaultIconTintColor: Int = builder.defaultIconTintColor // Default icon tint color to be displayed when the progress text is empty
    @ColorInt val backgroundColor: Int = builder.backgroundColor
    @ColorInt val textColor: Int = builder.textColor

    /**
     * The context is only read while the default colors are resolved; it is not kept.
     */
    class Builder(context: Context) {
        var defaultText: String = ""
            private set
        @ColorInt var progressColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        @ColorInt var progressGuideColor: Int = ContextCompat.getColor(context, android.R.color.transparent)
            private set
        /**
         * Stays null unless the deprecated setter is called; in that case ProgressPopIconView
         * leaves the reward image view's resource untouched.
         */
        var rewardIconResId: Int? = null
            private set
        @DrawableRes var defaultIconResId: Int = R.drawable.benefit_pop_ic_default_pedometer_step
            private set
        @ColorInt var defaultIconTintColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set
        @ColorInt var backgroundColor: Int = ContextCompat.getColor(context, R.color.bz_pop_icon_pedometer_bg_color)
            private set
        @ColorInt var textColor: Int = ContextCompat.getColor(context, android.R.color.white)
            private set

        /**
         * Values are copied, so later changes to the Builder do not affect a config that is
         * already built.
         */
        fun build() = ProgressPopIconConfig(this)

        fun defaultText(defaultText: String): Builder = apply {
            this.defaultText = defaultText
        }

        /**
         * The argument is stored directly as the progress color value; it is not resolved as a
         * resource.
         */
        fun progressColor(progressColorResId: Int): Builder = apply {
            this.progressColor = progressColorResId
        }

        fun progressGuideColor(progressGuideColor: Int): Builder = apply {
            this.progressGuideColor = progressGuideColor
        }

        @Deprecated("Please use zenvitecRewardIcon attribute in AppTheme to set reward icon")
        fun rewardIconResId(rewardIconResId: Int): Builder = apply {
            this.rewardIconResId = rewardIconResId
        }

        fun defaultIconResId(@DrawableRes defaultIconResId: Int): Builder = apply {
            this.defaultIconResId = defaultIconResId
        }

        fun defaultIconTintColor(@ColorInt defaultIconTintColor: Int): Builder = apply {
            this.defaultIconTintColor = defaultIconTintColor
        }

        fun backgroundColor(@ColorInt backgroundColor: Int): Builder = apply {
            this.backgroundColor = backgroundColor
        }

        fun textColor(@ColorInt textColor: Int): Builder = apply {
            this.textColor = textColor
        }
    }
}
