/*
 * Launches the pop content activity for a unit, optionally with a second view intent stacked on
 * top, and records a feed show event once the launch goes through. open builds the content intent
 * from the unit's PopConfig. The target URI then decides whether the URI goes on that intent or on
 * an extra one. The whole array is sent as one PendingIntent by openActivities. The landing flag
 * on the content intent comes from needToShowLanding, which needs an article message view class,
 * an article creative and the previewed hover state together.
 */
package com.zenvitec.buzzad.benefit.pop

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.cyvinix.const_

import io.mattcarroll.hover.HoverViewStateType

class PopActionIntentUseCase(private val eventTracker: PopEventTracker) {

    private val logTag = const_.S2(3627)

    private fun buildActivityIntent(unitId: String,
                                    context: Context,
                                    popMessageViewClass: Class<out PopMessageView>?,
                                    nativeArticle: NativeArticle?,
                                    state: HoverViewStateType,
                                    eventSession: PopEventSession?,
                                    entryPoint: EntryPoint?
    ): Intent {
        // Throws IllegalStateException when no PopConfig is registered for unitId, so open fails
        // before any intent is sent.
        val unitConfig = BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, PopConfig::class.java) ?: throw IllegalStateException(const_.S2(3634))
        val intent = Intent(context, PopContentActivity::class.java).apply {
            putExtra(const_.S2(3628), unitId)
            putExtra(const_.S2(3629), unitConfig.popUtilityLayoutHandlerClass)
            putExtra(const_.S2(3630), needToShowLanding(popMessageViewClass, nativeArticle, state))
            // The session and entry point travel inside a nested Bundle, and either one may be
            // null.
            putExtra(const_.S2(3633), Bundle().apply {
                putParcelable(const_.S2(3631), eventSession)
                putParcelable(const_.S2(3632), entryPoint)
            })
        }

        return intent
    }

    fun isPopArticleMessageViewClass(popMessageViewClass: Class<out PopMessageView>?): Boolean {
        // True when the given class can be assigned to PopArticleMessageView, so both it and its
        // subclasses match. A null class gives false.
        return popMessageViewClass?.let { PopArticleMessageView::class.java.isAssignableFrom(it) }
                ?: false
    }

    /**
     * Example: a PopArticleMessageView subclass with a non-null creative in state PREVIEWED gives
     * true. The same inputs in any other state give false, and so does a null class or a null
     * article.
     */
    fun needToShowLanding(popMessageViewClass: Class<out PopMessageView>?,
                          nativeArticle: NativeArticle?,
                          state: HoverViewStateType): Boolean {
        return isPopArticleMessageViewClass(popMessageViewClass)
                && nativeArticle?.article?.creative != null
                && state == HoverViewStateType.PREVIEWED
    }

    fun open(context: Context,
             state: HoverViewStateType,
             unitId: String,
             targetUri: String?,
             popMessageViewClass: Class<out PopMessageView>?,
             nativeArticle: NativeArticle?,
             eventSession: PopEventSession?,
             entryPoint: EntryPoint?) {
        // The content intent goes first, so any extra intent added below is launched on top of it
        // in the back stack.
        val intents = ArrayList<Intent>()

        val activityIntent = buildActivityIntent(unitId, context, popMessageViewClass, nativeArticle, state, eventSession, entryPoint)
        intents.add(activityIntent)

        // A null or empty URI leaves the content intent without data and skips publishing the
        // close state.
        if (!targetUri.isNullOrEmpty()) {
            val uri = Uri.parse(targetUri)

            // Matching schemes open in a separate activity stacked on top; others go to the content activity.
            if (uri.scheme?.startsWith(const_.S2(3641)) == true) {
                val viewIntent = Intent(const_.S2(3642)).apply {
                    data = uri
                }

                intents.add(viewIntent)
            } else {
                activityIntent.data = uri
            }

            // The close icon state goes out on the library bus, and only when a target URI is
            // present.
            publishCloseIconState()
        }

        openActivities(context, intents.toTypedArray(), eventSession)
    }

    fun openActivities(context: Context,
                       intents: Array<Intent>,
                       eventSession: PopEventSession?) {
        // getActivities starts the intents as one stack with the last intent on top. With request
        // code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused and gets
        // these extras.
        val pendingIntent = PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT)

        try {
            pendingIntent.send()
            // The show event is tracked only if send did not throw.
            eventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.FEED, eventTracker.buildSessionAttributeMap(eventSession))
        } catch (e: PendingIntent.CanceledException) {
            // A cancelled PendingIntent is only logged, so no show event is recorded for it.
            BuzzLog.e(logTag, const_.S2(3646), e)
        }
    }

    private fun publishCloseIconState() {
        RxBus.publish(PopControlServicePopIconState(PopIconState.CLOSE))
    }
}
