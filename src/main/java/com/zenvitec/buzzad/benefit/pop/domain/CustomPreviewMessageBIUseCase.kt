/*
 * Turns pop preview interactions into analytics events sent through PopEventTracker. Each public
 * method fixes an EventType and hands off to trackPreviewEvent. That method picks the EventName
 * from the runtime class of the message view and builds the attribute map. The map always starts
 * as a copy of the session attributes, and message attributes are added only for the four
 * recognised view classes. The class keeps no state beyond the tracker, so its methods can be
 * called in any order.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventName
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker.EventType
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView

class CustomPreviewMessageBIUseCase(private val eventTracker: PopEventTracker) {

    /**
     * Null or any other view class falls through to POP; for example, trackShowEvent(null,
     * session) reports SHOW under POP.
     */
    private fun resolveEventName(popMessageView: PopMessageView?): EventName {
        return when (popMessageView) {
            is PopAdMessageView -> EventName.AD_PREVIEW
            is PopArticleMessageView -> EventName.CONTENT_PREVIEW
            is PopCustomMessageView -> EventName.CUSTOM_PREVIEW
            is PopPedometerMessageView -> EventName.PEDOMETER_PREVIEW
            else -> EventName.POP
        }
    }

    private fun trackPreviewEvent(popMessageView: PopMessageView?, eventType: EventType, popEventSession: PopEventSession?) {
        val eventName = resolveEventName(popMessageView)

        when (resolveEventName(popMessageView)) {
            // POP events carry session attributes only, with nothing from the message view.
            EventName.POP -> eventTracker.trackEvent(eventType, eventName, LinkedHashMap(eventTracker.buildSessionAttributeMap(popEventSession)))
            else ->
                eventTracker.trackEvent(eventType, eventName, LinkedHashMap(eventTracker.buildSessionAttributeMap(popEventSession)).apply {
                    // putAll runs after the session entries are copied in, so a key found in both
                    // maps ends with the message value but keeps its first insertion position.
                    putAll(eventTracker.buildMessageAttributeMap(popMessageView))
                })
        }
    }

    fun trackPopCloseCountdownEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_COUNTDOWN, popEventSession)
    }

    /**
     * Unlike the other entry points, this one requires a non-null view, so its event always
     * resolves to one of the view-specific names when the view's class is recognised.
     */
    fun trackPreviewClickEvent(popMessageView: PopMessageView, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.CLICK, popEventSession)
    }

    fun trackPreviewCloseOnIconTouchEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_ICON_TOUCH, popEventSession)
    }

    fun trackPreviewSwipeToCloseEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.POP_CLOSE_SWIPE, popEventSession)
    }

    fun trackShowEvent(popMessageView: PopMessageView?, popEventSession: PopEventSession?) {
        trackPreviewEvent(popMessageView, EventType.SHOW, popEventSession)
    }
}
