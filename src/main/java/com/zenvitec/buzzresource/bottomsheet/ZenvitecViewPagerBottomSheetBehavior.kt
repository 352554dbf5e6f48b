package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.lang.ref.WeakReference

/**
 * Lets the sheet cooperate with the scrolling child of the selected ViewPager page. Pages are
 * found by tag: VIEW_PAGER_TAG followed by the page index, so page 2 is VIEW_PAGER_TAG + "2".
 */
class ZenvitecViewPagerBottomSheetBehavior<V: View> : BottomSheetBehavior<V> {
    constructor(): super()

    // `viewPagerRef` is initialized in the first `onLayoutChild` callback
    // to get a reference of the `ViewPager`.
    private var viewPagerRef: WeakReference<ViewPager>? = null

    // `true` as long as the bottom sheet is attached to the parent.
    private var isAttached = false

    // `WeakReference` isn't necessary, it's more like a good practice.
    private var viewPagerScrollingChildRef: WeakReference<View>? = null

    // The current `ViewPager` selected page.
    // We can't keep just one reference of the `scrollingChild`
    // since each page has a different `scrollingChild`.
    private var currentViewPage: Int? = null

    private var lastY: Float? = null
    private var isDraggingUp = false
    private var isDraggingDown = false

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        // Cleared so the next layout searches for the ViewPager again.
        isAttached = false
        currentViewPage = null
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent
    ): Boolean {
        // Updated first, so the current MOVE already counts toward the drag direction.
        updateDirection(event)
        return when {
            // A collapsed sheet takes over any vertical drag.
            state == STATE_COLLAPSED && (isDraggingDown || isDraggingUp) && event.actionMasked == MotionEvent.ACTION_MOVE -> true
            // An expanded sheet takes over a downward drag once the page's scrolling child is at its top.
            state == STATE_EXPANDED && isDraggingDown && event.actionMasked == MotionEvent.ACTION_MOVE && !canScrollChildUp() -> true
            else -> super.onInterceptTouchEvent(parent, child, event)
        }
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int
    ): Boolean {
        // The `ViewPager` reference is looked up once after attaching.
        if (!isAttached) {
            isAttached = true
            viewPagerRef = WeakReference(findViewPager(child))
        }

        // Refresh the scrolling child whenever the selected page has changed.
        updateViewPagerContents()

        return super.onLayoutChild(parent, child, layoutDirection)
    }

    /**
     * With no scrolling child found this returns false, so an expanded sheet takes every downward
     * drag.
     */
    private fun canScrollChildUp(): Boolean = viewPagerScrollingChildRef?.get()?.canScrollVertically(-1) ?: false

    /**
     * Depth-first search. It returns the first view with nested scrolling enabled, which may be
     * the given view itself.
     */
    private fun findScrollingChild(view: View?): View? {
        return when {
            view != null && ViewCompat.isNestedScrollingEnabled(view) -> view
            view is ViewGroup -> {
                val childCount = view.childCount
                for (i in 0..childCount) {
                    findScrollingChild(view.getChildAt(i))
                        ?.let { return it }
                }
                null
            }
            else -> null
        }
    }

    // Search for a `ViewPager` instance recursively.
    private fun findViewPager(view: View?): ViewPager? {
        return when {
            view != null && view is ViewPager -> view
            view is ViewGroup -> {
                val childCount = view.childCount
                for (i in 0..childCount) {
                    findViewPager(view.getChildAt(i))
                        ?.let { return it }
                }
                null
            }
            else -> null
        }
    }

    private fun getCurrentViewPagerScrollingChild(viewPager: ViewPager): View? {
        // Null when no page carries the tag for the current item, or when that page has no
        // scrolling child.
        return viewPager.findViewWithTag<View>("${VIEW_PAGER_TAG}${viewPager.currentItem}")
            ?.let { view -> findScrollingChild(view)?.let { return it }
        }
    }

    /**
     * lastY is set only on ACTION_DOWN, so the distance is measured from the touch-down point. For
     * example, down at y=100 and a move to y=111 marks a downward drag. The flags stay set until
     * the next DOWN, UP or CANCEL, and both can be true if the finger reverses.
     */
    private fun updateDirection(event: MotionEvent?) {
        val currentY = event?.y
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDraggingUp = false
                isDraggingDown = false
                lastY = event.y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDraggingUp = false
                isDraggingDown = false
                lastY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                lastY?.let {
                    if (currentY != null) {
                        if (currentY - it > SCROLL_THRESHOLD) {
                            isDraggingDown = true
                        }
                        if (it - currentY > SCROLL_THRESHOLD) {
                            isDraggingUp = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only during layout, so a page change goes unnoticed until the next onLayoutChild. The
     * tag lookup repeats only when the page index differs.
     */
    private fun updateViewPagerContents() {
        viewPagerRef?.get()?.let {
            if (it.currentItem != currentViewPage) {
                currentViewPage = it.currentItem
                viewPagerScrollingChildRef = WeakReference(getCurrentViewPagerScrollingChild(it))
            }
        }
    }

    companion object {
        /**
         * Public so callers can tag their pages with this prefix plus the page index.
         */
        const val VIEW_PAGER_TAG =
            "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG"
        private const val SCROLL_THRESHOLD = 10f
    }
}
