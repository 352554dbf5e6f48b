/*
 * Circular floating icon view with an oval background in the theme's primary color and elevation
 * on Lollipop and later. Its image is set from a resource id, a bitmap, or one of two sentinel
 * ids. Each sentinel builds a state list drawable: the idle image is a resource rendered into a
 * fixed-size bitmap, and a separate drawable is shown while the view is selected.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.StateSet
import android.view.ContextThemeWrapper
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme

class PopIconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(ContextThemeWrapper(context, R.style.Theme_AppCompat), attrs, defStyleAttr) {

    companion object {
        /**
         * Sentinel values recognised by setIcon(Int), used in place of a resource id.
         */
        const val DEFAULT_IDLE = -1
        const val DEFAULT_REWARD_READY = -2
    }

    init {
        // CENTER does no scaling, so the pre-sized bitmap drawables show at the dimension they
        // were rendered at.
        scaleType = ImageView.ScaleType.CENTER
        background = createColorDrawable(ZenvitecTheme().getZenvitecColorPrimary(context))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.getDimension(R.dimen.bz_pop_elevation)
        }
    }

    private fun createAppIconDrawable(): Drawable {
        // The launcher icon is rendered into a square of the app launcher drawable size for the
        // idle state.
        val idleDrawable = createScaledDrawable(context.applicationInfo.icon, resources.getDimensionPixelSize(R.dimen.bz_pop_icon_app_launcher_drawable_size), resources.getDimensionPixelSize(R.dimen.bz_pop_icon_app_launcher_drawable_size))
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, R.drawable.bz_default_pop_icon_selected))
        // StateListDrawable uses the first entry that matches, so the wildcard must come after the
        // selected state. Otherwise the selected drawable would never show.
        stateListDrawable.addState(StateSet.WILD_CARD, idleDrawable)
        return stateListDrawable
    }

    private fun createColorDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }

    // Renders the drawable into a bitmap of the given size.
    private fun createScaledDrawable(resId: Int, width: Int, height: Int): Drawable? {
        // If the resource cannot be resolved, this returns null, and the caller's wildcard state
        // then has a null drawable.
        val drawable = ContextCompat.getDrawable(context, resId)
        drawable?.apply {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Setting the bounds before drawing makes the drawable fill the whole width by height
            // bitmap, whatever its intrinsic size.
            setBounds(0, 0, width, height)
            draw(canvas)
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            return BitmapDrawable(resources, resizedBitmap)
        }

        return null
    }

    private fun createRewardDrawable(): Drawable {
        val idleDrawable = createScaledDrawable(ZenvitecTheme().getZenvitecRewardIcon(context), resources.getDimensionPixelSize(R.dimen.bz_pop_icon_reward_drawable_size), resources.getDimensionPixelSize(R.dimen.bz_pop_icon_reward_drawable_size))
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), ContextCompat.getDrawable(context, R.drawable.bz_default_pop_icon_selected))
        stateListDrawable.addState(StateSet.WILD_CARD, idleDrawable)
        return stateListDrawable
    }

    /**
     * Example: setIcon(-2) shows the reward state list and setIcon(-1) shows the app icon state
     * list. Any other value is passed to setImageResource as a resource id.
     */
    fun setIcon(resId: Int) {
        when (resId) {
            DEFAULT_REWARD_READY -> setImageDrawable(createRewardDrawable())
            DEFAULT_IDLE -> setImageDrawable(createAppIconDrawable())
            else -> setImageResource(resId)
        }
    }

    fun setIcon(bitmap: Bitmap) {
        setImageBitmap(bitmap)
    }
}
