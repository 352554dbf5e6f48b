/*
 * Opens pop feed screens by pushing fragments onto the hosting activity's back stack, and routes
 * URIs either to an external intent or to internal screens. Each fragment launcher requires an
 * AppCompatActivity context and throws IllegalAccessException otherwise. It builds a fragment with
 * its arguments and hands it to addFragment, which slides the fragment into the feed container.
 * launchCustomFragment wraps content in CustomInAppLandingFragment and replaces the top entry.
 * launchUri chooses the internal screen from the URI path.
 */
package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.bi.AttributeMapBuilderImpl
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment
import com.zenvitec.buzzad.benefit.pop.potto.PottoFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.cyvinix.const_

class PopNavigator {
    /**
     * popBackStack is queued like a transaction commit, so in launchCustomFragment the pop runs
     * before the add queued after it.
     */
    private fun popFragment(activity: AppCompatActivity) {
        activity.supportFragmentManager.popBackStack()
    }

    /**
     * add, rather than replace, layers the fragment over what is already in feedContainer. Its
     * back stack entry lets back or popFragment reveal the previous screen. The same animations
     * are used for entering, exiting and popping.
     */
    private fun addFragment(activity: AppCompatActivity, fragment: Fragment) {
        activity.supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.zenvitec_slide_in_from_right_to_left, R.anim.zenvitec_slide_out_from_left_to_right, R.anim.zenvitec_slide_in_from_right_to_left, R.anim.zenvitec_slide_out_from_left_to_right)
            .add(R.id.feedContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    // True when the top landing fragment already hosts content of the same type as the given fragment
    private fun isFragmentShowing(activity: AppCompatActivity, fragment: Fragment): Boolean {
        with(activity.supportFragmentManager) {
            // This requires the fragments list to hold one more entry than the back stack. For
            // example, a base fragment plus two pushed entries gives a count of 2, so index 2 is
            // the newest fragment.
            val parentFragment = fragments[backStackEntryCount]
            val childFragment = parentFragment.childFragmentManager.findFragmentById(R.id.customContentContainer)
            return childFragment?.let {
                // A child of the same class or a subclass counts as showing, even when it is a
                // different instance.
                fragment::class.java.isAssignableFrom(it::class.java)
            } ?: false
        }
    }

    /**
     * Only a matching scheme with a host equal to this app's package name counts. launchUri
     * applies a similar test inline.
     */
    fun isDeepLink(context: Context, uri: Uri): Boolean {
        return uri.scheme == const_.S2(4462) &&
                uri.host == context.packageName
    }

    @Throws(IllegalAccessException::class)
    fun launchCustomFragment(context: Context, customInAppLandingInfo: CustomInAppLandingInfo) {
        // Fragment transactions need the activity's support fragment manager, so a plain Context
        // cannot be used.
        if (context !is AppCompatActivity) {
            throw IllegalAccessException(const_.S2(4465))
        }

        // If content of the same type is already on top, nothing changes. Otherwise the top entry
        // is popped before the landing fragment is added, so the landing fragment takes its place
        // instead of stacking on it.
        if (!isFragmentShowing(context, customInAppLandingInfo.fragment)) {
            val fragment = CustomInAppLandingFragment.newInstance(customInAppLandingInfo)
            popFragment(context)
            addFragment(context, fragment)
        }
    }

    fun launchInquiry(context: Context, unitId: String) {

        InquiryManager.showInquiryPage(context, unitId)
    }

    fun launchPedometer(context: Context, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException(const_.S2(4470))
        }
        val fragment = PedometerFragment.newInstance()
        // The session is passed as a parcelable argument and may be null.
        fragment.arguments = Bundle().apply {
            putParcelable(const_.S2(4469), popEventSession)
        }
        addFragment(context, fragment)
    }

    fun launchPedometerHistory(context: Context, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException(const_.S2(4473))
        }
        val fragment = PedometerHistoryFragment.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable(const_.S2(4472), popEventSession)
        }
        addFragment(context, fragment)
    }

    fun launchPotto(context: Context, unitId: String, popEventSession: PopEventSession?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException(const_.S2(4478))
        }
        val config = BuzzAdBenefitBase.getInstance().getConfig().getUnitConfig(unitId, PopConfig::class.java) as PopConfig
        val fragment = PottoFragment.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable(const_.S2(4476), popEventSession)
        }

        // The FEED_SHOW event for POTTO is tracked after the fragment is added, with attributes
        // built from the session, which may be null.
        addFragment(context, fragment)

        val popEventTracker = PopEventTracker(unitId, AttributeMapBuilderImpl())
        val attributeMap = popEventTracker.buildSessionAttributeMap(popEventSession)
        popEventTracker.trackEvent(PopEventTracker.EventType.FEED_SHOW, PopEventTracker.EventName.POTTO, attributeMap)
    }

    fun launchSettings(context: Context, unitId: String, feedConfig: FeedConfig?) {
        if (context !is AppCompatActivity) {
            throw IllegalAccessException(const_.S2(4483))
        }
        val fragment = SettingsFragment.newInstance()
        fragment.arguments = Bundle().apply {
            // A given feedConfig takes precedence, and unitId goes into the arguments only when
            // there is no config.
            if (feedConfig != null) {
                putSerializable(const_.S2(4481), feedConfig)
            } else {
                putString(const_.S2(4482), unitId)
            }
        }
        addFragment(context, fragment)
    }

    fun launchUri(context: Context, uri: Uri, unitId: String, popEventSession: PopEventSession?) {
        // Schemes with this prefix leave the app through an intent whose action is a constant.
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an activity.
        if (uri.scheme?.startsWith(const_.S2(4487)) == true) {
            val intent = Intent(const_.S2(4488), uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else if (uri.scheme == const_.S2(4489) &&
            uri.host == context.packageName) {
            // A null or unmatched path does nothing. The matched launchers throw if the context is
            // not an AppCompatActivity.
            when (uri.path) {
                const_.S2(4490) -> launchPedometer(context, popEventSession)
                const_.S2(4491) -> launchPotto(context, unitId, popEventSession)
                const_.S2(4492) -> launchPedometerHistory(context, popEventSession)
            }
        }
    }
}
