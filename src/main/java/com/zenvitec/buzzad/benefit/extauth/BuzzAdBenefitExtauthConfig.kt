/*
 * Holds the settings for the external-auth login screen and creates them through a fluent Builder
 * whose setters each return the same Builder, so calls can be chained. build() first fills in an
 * icon and a deep link if they were left unset, then copies the builder's fields into an immutable
 * config. The config also derives a two-state color list from the optional theme color.
 */
package com.zenvitec.buzzad.benefit.extauth

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.ColorUtils
import com.zenvitec.buzzad.benefit.config.FeatureConfig

class BuzzAdBenefitExtauthConfig(
    @DrawableRes val publisherAppIcon: Int?,
    @ColorInt val themeColor: Int?,
    val comebackDeeplink: String,
    val loginTitle: String,
    val loginDescription: String
) : FeatureConfig {
    class Builder(private val context: Context) {
        @DrawableRes
        private var appIcon: Int? = null

        @ColorInt
        private var themeColor: Int? = null

        private var comebackDeeplink: String? = null

        /**
         * Both login texts are read from string resources when the Builder is created, so they
         * always hold a value that only the setters replace.
         */
        private var loginTitle: String = context.getString(R.string.bz_extauth_login_single_provider_title)

        private var loginDescription: String = context.getString(R.string.bz_extauth_login_single_provider_description)

        /**
         * Fills only the fields that are still null, so values set through setters take priority
         * and a second build() keeps what the first one chose. The icon falls back to the
         * application's own icon, and stays null if applicationInfo is null.
         */
        private fun applyDefaults() {
            if (appIcon == null) {
                appIcon = context.applicationInfo?.icon
            }
            if (comebackDeeplink == null) {
                comebackDeeplink = "${context.getString(R.string.extauth_deeplink_scheme)}://${context.packageName}${context.getString(R.string.extauth_deeplink_path)}"
            }
        }

        fun build(): BuzzAdBenefitExtauthConfig {
            // This must run before the constructor call, because it sets comebackDeeplink whenever
            // it is null, and that is what keeps the !! on it from throwing.
            applyDefaults()
            return BuzzAdBenefitExtauthConfig(
                publisherAppIcon = appIcon,
                themeColor = themeColor,
                comebackDeeplink = comebackDeeplink!!,
                loginTitle = loginTitle,
                loginDescription = loginDescription
            )
        }

        fun setAppIcon(@DrawableRes publisherAppIcon: Int): Builder {
            this.appIcon = publisherAppIcon
            return this
        }

        @Deprecated(
            message = "This option is deprecated and will be removed in a future version. Use zenvitecColorPrimary attribute in application theme instead.",
            level = DeprecationLevel.WARNING
        )
        fun setThemeColor(@ColorInt themeColor: Int): Builder {
            this.themeColor = themeColor
            return this
        }

        fun setComebackDeeplink(comebackDeeplink: String): Builder {
            this.comebackDeeplink = comebackDeeplink
            return this
        }

        fun setLoginDescription(description: String): Builder {
            loginDescription = description
            return this
        }

        fun setLoginTitle(title: String): Builder {
            loginTitle = title
            return this
        }
    }

    /**
     * This is null unless setThemeColor was called. The pressed state set is listed first because
     * the empty state set matches every state and the first match wins. Pressed gets alpha 45, and
     * every other state gets (0.1f * 255).toInt() = 25, truncated from 25.5.
     */
    val themeColorStateList = themeColor?.let {
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(
                ColorUtils.setAlphaComponent(
                    it,
                    45
                ), ColorUtils.setAlphaComponent(it, (0.1f * 255).toInt())
            )
        )
    }
}
