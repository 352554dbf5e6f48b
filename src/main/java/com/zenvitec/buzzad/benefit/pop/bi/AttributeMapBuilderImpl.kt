/*
 * Builds the attribute maps attached to pop analytics events, keyed by PopEventTracker attribute
 * keys. Each public builder takes one piece of pop state and returns a small map: the icon
 * configuration and menu, the message view, the permission flag, the launch parameters or the
 * event session. Private helpers turn null or missing inputs into an empty string or false, so
 * every value is non-null as Map<String, Any> requires. The class keeps no state of its own, so
 * the builders can be called in any order.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import android.content.res.Resources
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopMenu
import com.zenvitec.buzzad.benefit.pop.application.ExtraShowPopParam
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopArticleMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopCustomMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView
import com.zenvitec.buzzad.benefit.pop.message.PopPedometerMessageView
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import java.util.UUID
import javax.inject.Inject

class AttributeMapBuilderImpl @Inject constructor() : AttributeMapBuilder {
    companion object {
        const val CUSTOMIZED_ICON = "customized"
        const val DEFAULT_ICON = "default"
        const val REWARD_ICON = "reward"
        const val REMOVE_PREVIEW_ICON = "remove_preview"
        const val PEDOMETER_REWARD_ICON = "pedometer_reward"
        const val PEDOMETER_DEFAULT_ICON = "pedometer"
        const val NO_PREVIEW = "none"
        const val AD_PREVIEW = "ad_preview"
        const val CONTENT_PREVIEW = "content_preview"
        const val PEDOMETER_PREVIEW = "pedometer_preview"
        const val CUSTOM_PREVIEW = "custom_preview"

        const val LOCKSCREEN = "lockscreen"
    }

    override fun buildIconAttributeMap(
        context: Context,
        popConfig: PopConfig?,
        popMenu: PopMenu?,
    ): Map<String, Any> {
        // The icon type and the resource name both come from the same currentIconRes. A null
        // popMenu gives an empty icon type, an empty name and a reward flag of false.
        return mapOf(
            PopEventTracker.EventAttributeKey.ICON.toString() to
                resolveIconType(popConfig, popMenu?.currentIconRes),
            PopEventTracker.EventAttributeKey.ICON_NAME.toString() to
                resolveResourceName(context, popMenu?.currentIconRes),
            PopEventTracker.EventAttributeKey.REWARD.toString() to
                isRewardReady(popMenu?.popState),
        )
    }

    override fun buildMessageAttributeMap(
        popMessageView: PopMessageView?,
    ): Map<String, Any> {
        return mapOf(
            PopEventTracker.EventAttributeKey.PREVIEW_MESSAGE_TYPE.toString() to
                resolveMessageType(popMessageView),
            PopEventTracker.EventAttributeKey.MESSAGE.toString() to
                nullToEmpty(popMessageView?.message),
        )
    }

    override fun buildPermissionAttributeMap(isPermissionNeeded: Boolean): Map<String, Any> {
        return mapOf(
            PopEventTracker.EventAttributeKey.PERMISSION_NEEDED.toString() to
                isPermissionNeeded,
        )
    }

    override fun buildPurposeScreenAttributeMap(popParams: PopParams): Map<String, Any> {
        return mapOf(
            PopEventTracker.EventAttributeKey.PURPOSE_SCREEN.toString() to
                when (popParams.entryPoint?.name){
                    // The POP and IN_APP_POP entry points both read the purpose screen. Any other
                    // name, or a null entry point, records an empty string.
                    EntryPoint.Type.POP.toString() -> resolvePurposeScreen(popParams.extraShowPopParam?.purposeScreen)
                    EntryPoint.Type.IN_APP_POP.toString() -> resolvePurposeScreen(popParams.extraShowPopParam?.purposeScreen)
                    else -> ""
                },
        )
    }

    override fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any> {
        return mapOf(
            PopEventTracker.EventAttributeKey.POP_SESSION_ID.toString() to
                sessionIdToString(popEventSession?.popSessionId?.uuid),
        )
    }

    private fun resolveResourceName(
        context: Context,
        resId: Int?,
    ): String {
        // A null resId skips the lookup, and orEmpty turns the result into "". An id missing from
        // the app's resources is logged and also gives "", so a stale id never throws out of the
        // builder.
        return resId?.let {
            try {
                // getResourceEntryName returns only the entry part of the name. An id for a
                // drawable named pop_icon gives "pop_icon", with no package or type prefix.
                context.resources.getResourceEntryName(it)
            } catch (e: Resources.NotFoundException) {
                BuzzLog.d(const_.S2(3991), const_.S2(3990) + it)
                ""
            }
        }.orEmpty()
    }

    private fun resolveIconType(
        popConfig: PopConfig?,
        iconValue: Int?,
    ): String {
        if (popConfig == null || iconValue == null) return ""
        // Branches are tried from top to bottom, so if two config ids share a value, the earlier
        // label wins. An id that matches none of them gets the fallback label from the else
        // branch.
        return when (iconValue) {
            popConfig.iconResId -> const_.S2(3992)
            popConfig.rewardReadyIconResId -> const_.S2(3993)
            popConfig.removePreviewIconResId -> const_.S2(3994)
            popConfig.pedometerConfig?.popIconBackgroundColor -> const_.S2(3995)
            popConfig.pedometerConfig?.popIconRewardIconResId -> const_.S2(3996)
            else -> const_.S2(3997)
        }
    }

    private fun isRewardReady(popState: HoverViewInteractor.PopState?): Boolean {
        // A null state is never equal to REWARD_READY, so it reports false.
        return popState == HoverViewInteractor.PopState.REWARD_READY
    }

    private fun resolvePurposeScreen(screen: ExtraShowPopParam.PurposeScreen?): String{
        screen ?: return ""
        // Only the lock screen purpose has a label. Null and every other value give "".
        return when (screen) {
            ExtraShowPopParam.PurposeScreen.LOCKSCREEN -> const_.S2(3998)
            else -> ""
        }
    }

    private fun resolveMessageType(messageView: PopMessageView?): String {
        // A null view fails every is check and gets the fallback label, the same as any subtype
        // not listed here.
        return when (messageView) {
            is PopAdMessageView -> const_.S2(3999)
            is PopArticleMessageView -> const_.S2(4000)
            is PopCustomMessageView -> const_.S2(4001)
            is PopPedometerMessageView -> const_.S2(4002)
            else -> const_.S2(4003)
        }
    }

    private fun nullToEmpty(message: String?): String = message.orEmpty()

    private fun sessionIdToString(popSessionId: UUID?): String {
        // A null session or id gives "". Otherwise the result is the UUID's standard 36-character
        // hyphenated form.
        return popSessionId?.toString().orEmpty()
    }
}
