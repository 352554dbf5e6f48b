/*
 * Owns the single hover view and PopHoverViewController for one in-app pop. show first hides any
 * previous pop and then picks the container, which is either the caller's or the activity's root
 * view. startPop then creates a full-size HoverView, adds it to that container and starts a
 * controller on it. hide releases the controller and removes the view. The container, hoverView
 * and popViewController fields are the state shared by these calls, and hide has nothing to undo
 * until show has run.
 */
package com.zenvitec.buzzad.benefit.pop.inapppop

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import com.zenvitec.buzzad.benefit.pop.PopConfig
import com.zenvitec.buzzad.benefit.pop.PopHoverViewController
import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.buzzad.benefit.presentation.feed.container.FeedContainerType

import io.mattcarroll.hover.HoverView

internal class BuzzAdInAppPopUseCase(private val popConfig: PopConfig) {
    private var container: ViewGroup? = null
    private var hoverView: HoverView? = null

    private var popViewController: PopHoverViewController? = null

    private fun createHoverView(activity: Activity): HoverView {
        val hoverView = HoverView.createForView(activity)
        // The view is added before its layoutParams are touched, so the parent can supply them
        // when the view has none.
        container?.addView(hoverView)
        hoverView.layoutParams.width = MATCH_PARENT
        hoverView.layoutParams.height = MATCH_PARENT

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The high elevation, available from API 21, draws the hover view above sibling views
            // in the container.
            hoverView.elevation = 1000f
        }

        this.hoverView = hoverView
        return hoverView
    }

    fun hide() {
        // The controller is released before its view leaves the container.
        popViewController?.release()
        removeHoverView()
    }

    private fun removeHoverView() {
        hoverView?.let {
            // The view is removed from the container it was added to, which is still stored here
            // because show replaces container only after calling hide.
            container?.removeView(it)
            hoverView = null
        }
    }

    fun show(activity: Activity, popParams: PopParams, container: ViewGroup? = null) {
        // Any previous pop is released and its view removed from its own container first, so
        // repeated show calls do not stack hover views.
        hide()

        // Without a container, the root view of the activity's content view is used, which spans
        // the whole window.
        this.container = container ?: activity.findViewById<View>(android.R.id.content).rootView as ViewGroup
        startPop(activity, popParams)
    }

    private fun startPop(activity: Activity, popParams: PopParams) {
        val applicationContext = activity.applicationContext
        val config = popConfig

        val hoverView = createHoverView(activity)
        // The controller gets the application context rather than the activity.
        popViewController = PopHoverViewController(
                applicationContext,
                config,
                popParams,
                true,
                hoverView
        )
        // The in-app pop always opens the feed in full screen
        popViewController?.setFeedOpenInterceptor { openFeed -> openFeed(FeedContainerType.FullScreen) }
        popViewController?.showPop()
    }
}
