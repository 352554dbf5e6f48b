/*
 * Fills a caller-supplied view binder with one recommendation. It sets the title and source-name
 * text, builds a sponsored strip in code, adds a thumbnail into the media container, loads an
 * optional profile icon and, for paid items that request a disclosure, adds a corner icon that
 * opens the disclosure URL. Clicks go to RecommendationClickListener, which calls back into this
 * renderer's URL-opening methods, so those methods are internal. render expects the binder to have
 * a sponsored layout and a media container that gives FrameLayout params. destroy releases
 * nothing.
 */
package com.zenvitec.adnadloader.outbrain

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import com.zenvitec.adnadloader.AdnViewBinder
import com.zenvitec.adnadloader.R
import com.zenvitec.adnadloader.SdkAdClickListener
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.imageloader.ImageLoader
import com.outbrain.OBSDK.Entities.OBRecommendation
import com.outbrain.OBSDK.Outbrain
import com.cyvinix.const_

class OutbrainRenderer constructor(internal val recommendation: OBRecommendation) : SdkRenderer() {
    override fun render(
        adnViewBinder: AdnViewBinder,
        imageLoader: ImageLoader
    ) {
        adnViewBinder.titleTextView.text = this.recommendation.content
        adnViewBinder.profileNameTextView?.text = this.recommendation.sourceName

        // The sponsored layout is required. When it is missing, render throws before any image or
        // click listener is set up, although the title and name text are already written by then.
        val sponsoredLayout = adnViewBinder.sponsoredLayout
        if (sponsoredLayout != null) {
            addSponsoredLayout(sponsoredLayout)
        } else {
            throw RuntimeException(const_.S1(2012))
        }

        val mediaView = ImageView(adnViewBinder.containerView.context)
        adnViewBinder.mediaView.addView(mediaView)
        loadThumbnail(mediaView, imageLoader)
        loadProfileIcon(adnViewBinder.profileIconView, imageLoader)

        // The disclosure icon is added only when the item is paid and the SDK asks for it. Since
        // it is added after the thumbnail, it is drawn above it.
        if (this.recommendation.isPaid && this.recommendation.shouldDisplayDisclosureIcon()) {
            val adChoiceView = createAdChoiceView(adnViewBinder.containerView.context)
            adnViewBinder.mediaView.addView(adChoiceView)
            // This must run after addView, because layoutAdChoiceView reads the params that the
            // container assigned.
            layoutAdChoiceView(adChoiceView)
        }

        // The title and thumbnail are always clickable. The name and CTA views join only when the
        // binder has them, and each view gets its own listener instance.
        val clickableViews = mutableListOf<View>(adnViewBinder.titleTextView, mediaView)

        adnViewBinder.profileNameTextView?.let { clickableViews.add(it) }

        adnViewBinder.ctaView?.let { clickableViews.add(it) }
        setClickListeners(clickableViews, adnViewBinder.sdkAdClickListener)

    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 8dp
     * at density 2.0 gives 16px, and 9dp at density 1.5 gives 13.5, which becomes 13.
     */
    private fun dpToPx(context: Context, dp: Float): Int {
        val r = context.resources
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics).toInt()
    }

    private fun createAdChoiceView(context: Context): ImageView {
        val adChoice = ImageView(context)
        adChoice.setImageResource(R.drawable.bz_adn_ic_adchoice)
        adChoice.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(adChoice.context, recommendation.disclosure.clickUrl)
            }
        })
        return adChoice
    }

    internal fun openUrl(context: Context, url: String) {
        val clickIntent = Intent(const_.S1(2000), Uri.parse(url))
        // NEW_TASK lets the activity start from a context that is not an Activity.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(clickIntent)
    }

    private fun addSponsoredLayout(sponsoredLayout: ViewGroup) {
        val sponsoredHorizontalLayout = createHorizontalLayout(sponsoredLayout.context)

        val sponsoredText = createSponsoredTextView(sponsoredLayout.context)
        val outbrainIcon = createOutbrainIcon(sponsoredLayout.context)
        val adChoiceIcon = createAdChoiceIcon(sponsoredLayout.context)


        sponsoredHorizontalLayout.addView(sponsoredText)
        sponsoredHorizontalLayout.addView(outbrainIcon)
        sponsoredHorizontalLayout.addView(adChoiceIcon)

        // Only the strip has a listener, and its child ImageViews are not clickable by default, so
        // taps on the icons also open the about URL.
        sponsoredHorizontalLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openUrl(sponsoredLayout.context, Outbrain.getOutbrainAboutURL())
            }
        })

        sponsoredLayout.addView(sponsoredHorizontalLayout)
    }

    private fun layoutAdChoiceView(adChoiceView: ImageView) {
        // The cast succeeds only if the media container handed out FrameLayout.LayoutParams when
        // the view was added. Any other params type throws ClassCastException.
        val adChoiceViewParams = adChoiceView.layoutParams as FrameLayout.LayoutParams
        adChoiceViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        adChoiceViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Places the icon in the top-right corner, inset by 8dp on both sides.
        adChoiceViewParams.gravity = Gravity.TOP or Gravity.RIGHT
        adChoiceViewParams.topMargin = dpToPx(adChoiceView.context, 8f)
        adChoiceViewParams.rightMargin = dpToPx(adChoiceView.context, 8f)
    }

    private fun loadProfileIcon(profileIconView: ImageView?, imageLoader: ImageLoader) {
        // Loading is skipped when the binder has no icon view or the logo has no URL.
        if (profileIconView != null && this.recommendation.logo.url != null) {
            imageLoader.displayImage(
                this.recommendation.logo.url,
                profileIconView
            )
        }
    }

    private fun setClickListeners(
        clickableViews: MutableList<View>,
        sdkAdClickListener: SdkAdClickListener?
    ) {
        for (view in clickableViews) {
            view.setOnClickListener(RecommendationClickListener(view, this, sdkAdClickListener))
        }
    }

    /**
     * The renderer holds no listeners or resources of its own to release.
     */
    override fun destroy() {
    }

    internal fun openUrlOnCustomTab(context: Context, url: String) {
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        // setFlags replaces any flags on the tab intent with NEW_TASK alone, which allows
        // launching from a non-Activity context.
        customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    private fun createHorizontalLayout(context: Context) = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    private fun loadThumbnail(
        mediaView: ImageView,
        imageLoader: ImageLoader
    ) {
        // With adjustViewBounds and CENTER_CROP, the image fills the view and the overflow is
        // cropped instead of letterboxed.
        mediaView.adjustViewBounds = true
        mediaView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageLoader.displayImage(
            this.recommendation.thumbnail.url,
            mediaView
        )
    }

    /**
     * This is a 9dp square with a 2dp gap on its left. The brand icon below is 10dp with a 3dp
     * gap, so the strip reads text, brand icon, ad-choice icon.
     */
    private fun createAdChoiceIcon(context: Context) = ImageView(context).apply {
        val size = dpToPx(context, 9f)
        layoutParams = LinearLayout.LayoutParams(size, size)
        (layoutParams as LinearLayout.LayoutParams).leftMargin = dpToPx(context, 2f)
        setImageResource(R.drawable.bz_adn_ic_adchoice)
    }

    private fun createOutbrainIcon(context: Context) = ImageView(context).apply {
        val size = dpToPx(context, 10f)
        layoutParams = LinearLayout.LayoutParams(size, size)
        (layoutParams as LinearLayout.LayoutParams).leftMargin = dpToPx(context, 3f)
        setImageResource(R.drawable.bz_adn_ic_outbrain)
    }

    companion object
}
