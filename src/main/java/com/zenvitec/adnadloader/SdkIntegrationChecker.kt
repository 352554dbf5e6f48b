/*
 * Reports whether each ad network can be used. A network passes only if its key is in the
 * version-gated set held by the companion object, and both its mediation module's BuildConfig and
 * its SDK class resolve at runtime. Each check catches any Throwable, so a missing class yields
 * false with a debug log rather than a crash. The set is filled once, when the companion object is
 * first initialized.
 */
package com.zenvitec.adnadloader

import android.os.Build
import com.zenvitec.lib.BuzzLog
import com.five_corp.ad.FiveAdCustomLayout
import com.igaworks.ssp.part.banner.IgawBannerAd
import com.igaworks.ssp.part.nativead.IgawNativeAd
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.na.AdFitNativeAdView
import com.outbrain.OBSDK.Outbrain
import com.cyvinix.const_

class SdkIntegrationChecker {

    fun hasFiveBannerIntegrated(): Boolean {
        return try {
            // Referencing a class literal can itself throw when the module is absent; that case is
            // handled by the catch below.
            val buildConfigClass = com.zenvitec.mediation.five.BuildConfig::class.java
            val sdkClass = FiveAdCustomLayout::class.java
            // && short-circuits, so when the key is not in the set, neither class is looked up.
            // Class.forName returns a class or throws, so the real test is whether it throws.
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(FIVE_BANNER) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1854), const_.S1(1855))
            false
        }
    }

    fun hasIgaworksNativeIntegrated(): Boolean {
        return try {
            // The Igaworks native and banner checks share this BuildConfig and differ only in the
            // SDK class and the key they look up.
            val buildConfigClass = com.zenvitec.mediation.igaworks.BuildConfig::class.java
            val sdkClass = IgawNativeAd::class.java
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(IGAWORKS_NATIVE_BANNER) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1858), const_.S1(1859))
            false
        }
    }

    fun hasIgaworksBannerIntegrated(): Boolean {
        return try {
            val buildConfigClass = com.zenvitec.mediation.igaworks.BuildConfig::class.java
            val sdkClass = IgawBannerAd::class.java
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(IGAWORKS_BANNER) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1856), const_.S1(1857))
            false
        }
    }

    fun hasOutbrainIntegrated(): Boolean {
        return try {
            val buildConfigClass = com.zenvitec.mediation.outbrain.BuildConfig::class.java
            val sdkClass = Outbrain::class.java
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(OUTBRAIN_NATIVE) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1860), const_.S1(1861))
            false
        }
    }

    /**
     * Despite its name, this checks the native view class and the ADFIT_NATIVE key, not the
     * banner; the banner has its own check below.
     */
    fun hasAdFitIntegrated(): Boolean {
        return try {
            val buildConfigClass = com.zenvitec.mediation.adfit.BuildConfig::class.java
            val sdkClass = AdFitNativeAdView::class.java
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_NATIVE) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1852), const_.S1(1853))
            false
        }
    }

    fun hasAdFitBannerIntegrated(): Boolean {
        return try {
            val buildConfigClass = com.zenvitec.mediation.adfit.BuildConfig::class.java
            val sdkClass = BannerAdView::class.java
            POSSIBLE_SDK_FOR_BUILD_VERSION.contains(ADFIT_BANNER) && Class.forName(buildConfigClass.name) != null && Class.forName(sdkClass.name) != null
        } catch (e: Throwable) {
            BuzzLog.d(const_.S1(1850), const_.S1(1851))
            false
        }
    }

    companion object {

        // SDK keys usable on the running Android version
        val POSSIBLE_SDK_FOR_BUILD_VERSION = mutableSetOf<String>()

        /**
         * Runs once on first access to the companion, so the set is complete before any check
         * reads it. Entries are gated by API level: two on 14+, one on 15+, one on 16+, and two
         * always. For example, on API 15 five entries are added, and the JELLY_BEAN one is left
         * out.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1844))
                POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1845))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1846))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1847))
            }
            POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1848))
            POSSIBLE_SDK_FOR_BUILD_VERSION.add(const_.S1(1849))
        }

        /**
         * The checks look up these exact strings, so renaming one makes its check fail unless the
         * matching entry added in init changes as well.
         */
        const val OUTBRAIN_NATIVE = "OUTBRAIN"
        const val ADFIT_NATIVE = "ADFIT_NATIVE"
        const val ADFIT_BANNER = "ADFIT"
        const val IGAWORKS_NATIVE_BANNER = "IGAW_NATIVE"
        const val IGAWORKS_BANNER = "IGAW_BANNER"
        const val FIVE_BANNER = "FIVE"
    }
}
