/*
 * Holds the look and wording of the pedometer pop header: chart colours, drawable resource ids and
 * three description strings. Instances can only be made through Builder. The Builder's properties
 * start from the SDK's own colour, drawable and string resources, resolved with the given Context.
 * Each fluent setter overwrites one value and returns the same builder. build copies the current
 * values into a config whose properties are all read-only, so later builder calls do not change
 * configs that were already built.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The private constructor leaves Builder.build as the only way to create an instance. The colour
 * fields hold resolved ARGB values and the icon fields hold drawable resource ids.
 */
class PedometerPopHeaderConfig private constructor(
    val progressChartColor: Int,
    val progressChartGuideColor: Int,
    val progressIconResId: Int,
    val descriptionIconResId: Int,
    val dashboardBoundaryImageResId: Int,
    val stepCountDescription: String,
    val inProgressDescription: String,
    val rewardableDescription: String
) {

    /**
     * Defaults are resolved when the Builder is constructed, so they follow the Context's
     * resources at that moment. Because this is a data class with only context in its constructor,
     * equality and hashCode depend on context alone, not on the values that were set.
     */
    data class Builder(val context: Context) {
        var progressChartColor: Int =
            ContextCompat.getColor(context, R.color.bz_circle_progress_view_progress)
            /**
             * The private setters mean values can change only through the fluent methods below,
             * which keeps every change chainable.
             */
            private set
        var progressChartGuideColor: Int =
            ContextCompat.getColor(context, R.color.bz_circle_progress_view_guide)
            private set
        var progressIconResId: Int = R.drawable.bz_pop_ic_pedometer_stat
            private set
        var descriptionIconResId: Int = R.drawable.bz_pop_ic_pedometer_run
            private set
        /**
         * Unlike the other drawables there is no default resource here; the value stays 0 unless
         * boundaryImageResId is called.
         */
        var boundaryImageResId: Int = 0
            private set
        var stepCountDescription: String = context.getString(R.string.pop_pedometer_dashboard_today_steps)
            private set
        var inProgressDescription: String =
            context.getString(R.string.pop_pedometer_dashboard_inprogress_description)
            private set
        var rewardableDescription: String =
            context.getString(R.string.pop_pedometer_dashboard_rewardable_description)
            private set

        fun progressChartColor(@ColorInt pedometerDashboardProgressChartColor: Int) =
            apply { this.progressChartColor = pedometerDashboardProgressChartColor }

        fun progressChartGuideColor(@ColorInt pedometerDashboardProgressChartGuideColor: Int) =
            apply { this.progressChartGuideColor = pedometerDashboardProgressChartGuideColor }

        fun progressIconResId(@DrawableRes progressIconResId: Int) =
            apply { this.progressIconResId = progressIconResId }

        fun descriptionIconResId(@DrawableRes descriptionIconResId: Int) =
            apply { this.descriptionIconResId = descriptionIconResId }

        fun boundaryImageResId(@DrawableRes boundaryImageResId: Int) =
            apply { this.boundaryImageResId = boundaryImageResId }

        fun stepCountDescription(stepCountDescription: String) =
            apply { this.stepCountDescription = stepCountDescription }

        fun inProgressDescription(inProgressDescription: String) =
            apply { this.inProgressDescription = inProgressDescription }

        fun rewardableDescription(rewardableDescription: String) =
            apply { this.rewardableDescription = rewardableDescription }

        /**
         * The arguments are positional, so their order must match the constructor.
         * boundaryImageResId ends up as dashboardBoundaryImageResId.
         */
        fun build() = PedometerPopHeaderConfig(
            progressChartColor,
            progressChartGuideColor,
            progressIconResId,
            descriptionIconResId,
            boundaryImageResId,
            stepCountDescription,
            inProgressDescription,
            rewardableDescription
        )
    }
}
