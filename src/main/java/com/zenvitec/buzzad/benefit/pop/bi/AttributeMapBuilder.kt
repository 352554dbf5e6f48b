package com.zenvitec.buzzad.benefit.pop.bi

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopMenu
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView

/** Builds the attributes of pop events (icon, message, permission, purpose screen, session). */
interface AttributeMapBuilder {
    fun buildIconAttributeMap(context: Context, popConfig: PopConfig?, popMenu: PopMenu?): Map<String, Any>
    fun buildMessageAttributeMap(popMessageView: PopMessageView?): Map<String, Any>
    fun buildPermissionAttributeMap(isPermissionNeeded: Boolean): Map<String, Any>
    fun buildPurposeScreenAttributeMap(popParams: PopParams): Map<String, Any>
    fun buildSessionAttributeMap(popEventSession: PopEventSession?): Map<String, Any>
}
