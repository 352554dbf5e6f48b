/*
 * Builds the header view shown above the pop feed and, when a preview message is configured for
 * the current time, inserts a custom preview message card into it. onCreateView injects popConfig
 * and popRemoteConfig, inflates the header layout, then builds a CustomPreviewMessageUseCase from
 * a PreferenceStore made with the app id and the pop unit id. Without a unit id no use case exists
 * and the header is returned as inflated. The use case's config is checked against the current
 * clock, and only a valid period produces a card whose icon and call-to-action are filled in by
 * the setter helpers. Subclasses can replace the card by overriding getCustomPreviewMessageLayout.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase
import com.zenvitec.buzzad.benefit.pop.domain.Injection
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessage
import com.zenvitec.buzzad.benefit.pop.domain.model.CustomPreviewMessageConfig
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import javax.inject.Inject

open class DefaultPopHeaderViewAdapter : FeedHeaderViewAdapter {
    @Inject
    internal lateinit var popConfig: PopConfig

    @Inject
    internal lateinit var popRemoteConfig: PopRemoteConfig

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        // Injection has to run first, because createPreviewMessageUseCase reads the lateinit
        // popRemoteConfig, which would throw if it were read before being injected.
        BuzzAdPopInternal.getComponent().inject(this)
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.bz_view_pop_feed_header, parent, false)
        val customPreviewMessageUseCase = createPreviewMessageUseCase(context)
        customPreviewMessageUseCase?.let {
            addPreviewMessageLayout(
                context,
                parent,
                view,
                customPreviewMessageUseCase
            )
        }
        return view
    }

    /**
     * The header shows no reward, so the reward value passed here is ignored.
     */
    override fun onBindView(view: View, reward: Int) {}

    // Returns null when no pop unit is configured.
    private fun createPreviewMessageUseCase(context: Context): CustomPreviewMessageUseCase? {
        val dataStore = createDataStore(context)
        // The data store is built before this check, so a missing unit id still creates a
        // PreferenceStore but returns no use case.
        val unitId = unitId ?: return null
        return CustomPreviewMessageUseCase(
            unitId, Injection.getCustomPreviewMessageRepository(
                dataStore, popRemoteConfig
            )
        )
    }

    /**
     * This is recomputed on each access from the global config's PopConfig entry, and it is null
     * when no PopConfig unit is registered.
     */
    private val unitId: String?
        get() {
            val unitConfig: PopConfig? = BuzzAdBenefitBase.getInstance().config
                .getUnitConfig(PopConfig::class.java)
            return unitConfig?.unitId
        }

    private fun addPreviewMessageLayout(
        context: Context,
        parent: ViewGroup,
        view: View,
        customPreviewMessageUseCase: CustomPreviewMessageUseCase
    ) {
        val viewCustomPreviewMessage: ViewGroup = view.findViewById(R.id.customPreviewMessageLayout)
        // A missing config ends the method early and leaves the preview container as inflated.
        val customPreviewMessageConfig: CustomPreviewMessageConfig =
            customPreviewMessageUseCase.getCustomPreviewMessageConfig() ?: return
        // The check uses wall-clock milliseconds taken once, when the view is created. It is not
        // repeated later, since onBindView does nothing.
        val isValidPeriod = customPreviewMessageUseCase.isValidPeriodAndTime(
            System.currentTimeMillis(),
            customPreviewMessageConfig
        )

        if (isValidPeriod) {
            val customPreviewMessage = CustomPreviewMessage(
                customPreviewMessageConfig.message,
                customPreviewMessageConfig.landingUrl,
                customPreviewMessageConfig.iconUrl
            )
            val viewPreviewMessage = getCustomPreviewMessageLayout(
                context, parent, customPreviewMessage
            )
            // An override of getCustomPreviewMessageLayout may return null to drop the card. The
            // container is made visible only when a view is actually added to it.
            if (viewPreviewMessage != null) {
                viewCustomPreviewMessage.visibility = View.VISIBLE
                viewCustomPreviewMessage.addView(viewPreviewMessage)
            }
        }
    }

    private fun createDataStore(context: Context): DataStore {
        // A new PreferenceStore is created on every onCreateView call, using the app id from the
        // SDK core.
        val appId = BuzzAdBenefitBase.getInstance().core.appId
        return PreferenceStore(context, appId)
    }

    override fun onDestroyView() {}

    /**
     * The layout is inflated against parent without attaching it, so the caller's addView does the
     * attaching. The CTA text takes the theme's primary colour.
     */
    protected open fun getCustomPreviewMessageLayout(
        context: Context,
        parent: ViewGroup?,
        customPreviewMessage: CustomPreviewMessage
    ): View? {
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.bz_pop_view_default_custom_preview_message, parent, false
        )
        val textCustomPreviewMessageTitle: TextView =
            view.findViewById(R.id.textCustomPreviewMessageTitle)
        val imageCustomPreviewMessage: ImageView =
            view.findViewById(R.id.imageCustomPreviewMessageIcon)
        val textCustomPreviewMessageCta: TextView =
            view.findViewById(R.id.textCustomPreviewMessageCta)
        textCustomPreviewMessageTitle.setText(customPreviewMessage.message)
        textCustomPreviewMessageCta.setTextColor(ZenvitecTheme().getZenvitecColorPrimary(context))

        setCustomPreviewMessageIcon(imageCustomPreviewMessage, customPreviewMessage.iconUrl)
        setCustomPreviewMessageCta(
            context,
            customPreviewMessage,
            view,
            textCustomPreviewMessageCta
        )

        return view
    }

    fun setCustomPreviewMessageCta(
        context: Context,
        customPreviewMessage: CustomPreviewMessage,
        viewCustomPreviewMessage: View,
        textCustomPreviewMessageCta: TextView
    ) {
        // TextUtils.isEmpty treats null and "" alike. Either one hides the CTA and clears any
        // earlier click listener, so the card no longer reacts to taps.
        if (!TextUtils.isEmpty(customPreviewMessage.landingUrl)) {
            textCustomPreviewMessageCta.visibility = View.VISIBLE
            // The listener sits on the whole card view, not just the CTA text, so a tap anywhere
            // on the card opens the landing URL.
            viewCustomPreviewMessage.setOnClickListener(View.OnClickListener {
                startDeeplinkActivity(
                    context, customPreviewMessage.landingUrl
                )
            })
        } else {
            textCustomPreviewMessageCta.visibility = View.GONE
            viewCustomPreviewMessage.setOnClickListener(null)
        }
    }

    fun setCustomPreviewMessageIcon(
        imageCustomPreviewMessageIcon: ImageView, iconUrl: String?
    ) {
        // A null or empty URL hides the icon, so no image load is attempted.
        if (iconUrl == null || iconUrl.isEmpty()) {
            imageCustomPreviewMessageIcon.visibility = View.GONE
        } else {
            imageCustomPreviewMessageIcon.visibility = View.VISIBLE
            displayIcon(imageCustomPreviewMessageIcon, iconUrl)
        }
    }

    fun displayIcon(imagePreviewMessageIcon: ImageView?, iconUrl: String?) {
        if (imagePreviewMessageIcon == null) return
        val context = imagePreviewMessageIcon.context
        // A new loader is created on every call.
        val ImageLoader = BuzzImageLoader(context)
        ImageLoader.displayImage(iconUrl, imagePreviewMessageIcon)
    }

    protected fun startDeeplinkActivity(context: Context, landingUrl: String?) {
        // The intent's action comes from the constant string table, and the landing URL is parsed
        // as its data. Any exception from startActivity, such as no activity matching the intent,
        // is logged at debug level and swallowed.
        val intent = Intent(const_.S2(3588))
        intent.setData(Uri.parse(landingUrl))
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            BuzzLog.d(const_.S2(3589), const_.S2(3590))
        }
    }

    companion object {
        const val TAG = "DefaultPopHeaderViewAdapter"
    }
}
