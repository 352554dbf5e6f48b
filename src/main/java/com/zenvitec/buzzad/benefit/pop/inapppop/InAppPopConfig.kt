/*
 * Holds the settings an app can give to BuzzAdInAppPop: preview interval, anonymous message view
 * class and two icon resource ids. Values are set on Builder and copied once in the init block, so
 * a built config does not follow later changes to its builder.
 */
package com.zenvitec.buzzad.benefit.pop.inapppop

import com.zenvitec.buzzad.benefit.pop.message.DefaultPopAnonymousMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopAnonymousMessageView
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

class InAppPopConfig(builder: Builder) {
    val previewIntervalInMillis: Long
    val popAnonymousMessageViewClass: Class<out PopAnonymousMessageView>
    val iconResId: Int
    val rewardReadyIconResId: Int

    class Builder {
        /**
         * 1800000 ms is 30 minutes.
         */
        private val defaultPreviewIntervalInMillis: Long = 1800000
        internal var feedConfig: FeedConfig? = null
            private set
        internal var previewIntervalInMillis: Long = defaultPreviewIntervalInMillis
        internal var popAnonymousMessageViewClass: Class<out PopAnonymousMessageView> = DefaultPopAnonymousMessageView::class.java
        /**
         * The defaults -1 and -2 are used when no icon is set; BuzzAdInAppPop passes them
         * unchanged to PopConfig.Builder.
         */
        internal var iconResId: Int = -1
        internal var rewardReadyIconResId: Int = -2

        fun previewIntervalInMillis(previewIntervalInMillis: Long): Builder {
            this.previewIntervalInMillis = previewIntervalInMillis
            return this
        }

        fun popAnonymousMessageViewClass(popAnonymousMessageViewClass: Class<out PopAnonymousMessageView>): Builder {
            this.popAnonymousMessageViewClass = popAnonymousMessageViewClass
            return this
        }

        fun iconResId(iconResId: Int): Builder {
            this.iconResId = iconResId
            return this
        }

        fun rewardReadyIconResId(rewardReadyIconResId: Int): Builder {
            this.rewardReadyIconResId = rewardReadyIconResId
            return this
        }

        fun build(): InAppPopConfig {
            return InAppPopConfig(this)
        }
    }

    /**
     * This runs after the property declarations above, and each val gets its only assignment here
     * from the builder.
     */
    init {
        previewIntervalInMillis = builder.previewIntervalInMillis
        popAnonymousMessageViewClass = builder.popAnonymousMessageViewClass
        iconResId = builder.iconResId
        rewardReadyIconResId = builder.rewardReadyIconResId
    }
}
