package com.zenvitec.buzzad.benefit.pop.bi

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import javax.inject.Inject

/** Reports pop events of one unit to BenefitBI; the attribute builders come from the given builder. */
class PopEventTracker @Inject constructor(
    @PopUnitId private val unitId: String,
    attributeMapBuilder: AttributeMapBuilder,
) : AttributeMapBuilder by attributeMapBuilder {

    /** toString gives the key reported to BenefitBI. */
    enum class EventType {
        SHOW, CLICK, DEBUG, ENABLE, DISABLE, FEED_SHOW, FEED_CLICK, DIALOG_SHOW, DIALOG_CLICK,
        BOTTOMSHEET_SHOW, BOTTOMSHEET_CLICK, POP_CLOSE_DRAG, POP_CHANGE_INVISIBLE, POP_CHANGE_TRANSLUCENT,
        POP_SERVICE_NOTI_CLICK, POP_CLOSE_COUNTDOWN, POP_CLOSE_ICON_TOUCH, POP_CLOSE_SWIPE;

        override fun toString() = name.lowercase()
    }

    enum class EventName {
        POP, POP_FEED, INAPP_POP, FEED, NOTIFICATION, CLOSE_BUTTON, HOVER_VIEW_NULL, OVERLAY_PERMISSION,
        OVERLAY_PERMISSION_OK, OVERLAY_PERMISSION_CANCEL, FEED_TO_POP_OPT_IN, FEED_TO_POP_OPT_IN_OK,
        FEED_TO_POP_OPT_IN_CANCEL, PEDOMETER, POTTO, ROULETTE, AD_PREVIEW, CONTENT_PREVIEW, CUSTOM_PREVIEW,
        PEDOMETER_PREVIEW;

        override fun toString() = name.lowercase()
    }

    enum class EventAttributeKey {
        ICON, ICON_NAME, MESSAGE, PERMISSION_NEEDED, POP_SESSION_ID, PREVIEW_MESSAGE_TYPE, PURPOSE_SCREEN, REWARD;

        override fun toString() = name.lowercase()
    }

    @JvmOverloads
    fun trackEvent(eventType: EventType, eventName: EventName, attributes: Map<String, Any>? = null) {
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), attributes)
    }
}
