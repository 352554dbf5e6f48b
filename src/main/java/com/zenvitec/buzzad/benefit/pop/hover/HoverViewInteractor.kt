package com.zenvitec.buzzad.benefit.pop.hover

import android.view.MotionEvent
import android.view.View
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageBIUseCase
import io.mattcarroll.hover.HoverView
import io.mattcarroll.hover.HoverViewStateType
import io.mattcarroll.hover.TabMessageView

/**
 * Joins the hover view to the pop: a tap on the icon or preview opens the content screen (in the
 * state the view was in), closing or hiding the view closes it, touches on the preview reach the
 * preview listeners, and pop state changes reach the menus.
 */
class HoverViewInteractor(
    private val customPreviewMessageBIUseCase: CustomPreviewMessageBIUseCase,
    private var popEventSession: PopEventSession,
) {
    enum class PopState { IDLE, REWARD_READY, REMOVE_PREVIEW }

    interface OnPopEventListener {
        fun onPopStateChanged(popState: PopState)
    }

    interface OnPreviewEventListener {
        fun onTouchDown(tabMessageView: TabMessageView?)
        fun onTouchUp(tabMessageView: TabMessageView?)
    }

    interface ContentActivityInterface {
        fun close()
        fun open(stateType: HoverViewStateType)
    }

    private val popListeners = mutableListOf<OnPopEventListener>()
    private val previewListeners = mutableListOf<OnPreviewEventListener>()
    private var contentActivityInterface: ContentActivityInterface? = null
    private var hoverView: HoverView? = null
    private var collapseOnDocked = false

    fun setPopEventSession(popEventSession: PopEventSession) {
        this.popEventSession = popEventSession
    }

    fun setCollapseOnDocked(collapseOnDocked: Boolean) {
        this.collapseOnDocked = collapseOnDocked
    }

    fun setContentActivityInterface(contentActivityInterface: ContentActivityInterface) {
        this.contentActivityInterface = contentActivityInterface
    }

    fun addOnPopInteractionListener(listener: OnPopEventListener) {
        popListeners.add(listener)
    }

    fun addOnPreviewInteractionListener(listener: OnPreviewEventListener) {
        previewListeners.add(listener)
    }

    fun notifyPopModeChanged(popState: PopState) {
        popListeners.forEach { it.onPopStateChanged(popState) }
    }

    fun setHoverView(hoverView: HoverView) {
        this.hoverView = hoverView
        hoverView.setOnClickListener { view ->
            contentActivityInterface?.open((view as HoverView).state.stateType)
        }
        hoverView.setOnTouchListener { _: View, event: MotionEvent ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> previewListeners.forEach { it.onTouchDown(null) }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> previewListeners.forEach { it.onTouchUp(null) }
            }
            false
        }
        hoverView.addOnStateChangeListener(object : HoverView.DefaultOnStateChangeListener() {
            override fun onClosed() {
                contentActivityInterface?.close()
            }

            override fun onHidden() {
                contentActivityInterface?.close()
            }
        })
    }

    fun onDestroy() {
        hoverView?.setOnClickListener(null)
        hoverView?.setOnTouchListener(null)
        hoverView = null
        popListeners.clear()
        previewListeners.clear()
        contentActivityInterface = null
    }
}
