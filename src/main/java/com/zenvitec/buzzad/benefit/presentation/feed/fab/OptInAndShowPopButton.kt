/*
 * Floating action button for the feed that takes its tint and icon from the Zenvitec theme, then
 * expands or shrinks itself as the feed scrolls.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * The context is wrapped in a MaterialComponents theme because ExtendedFloatingActionButton needs
 * one, even when the host app uses another theme.
 */
class OptInAndShowPopButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.extendedFloatingActionButtonStyle,
) :
    ExtendedFloatingActionButton(
        ContextThemeWrapper(
            context,
            R.style.Theme_MaterialComponents,
        ),
        attrs,
        defStyleAttr,
    ) {

    init {
        val zenvitecTheme = ZenvitecTheme()
        backgroundTintList = ColorStateList.valueOf(zenvitecTheme.getZenvitecColorPrimary(context))
        icon = ContextCompat.getDrawable(context, zenvitecTheme.getZenvitecRewardIcon(context))
    }

    /**
     * The button stays extended only near the top. An offset of 4 extends it, and 25 shrinks it.
     * The isExtended checks skip the call when the button is already in the target state.
     */
    fun onScroll(calculatedVerticalScrollOffset: Int) {
        if (calculatedVerticalScrollOffset < 10 && !isExtended) {
            extend()
        } else if (calculatedVerticalScrollOffset >= 10 && isExtended) {
            shrink()
        }
    }

    companion object {}
}
