/*
 * Builds a toolbar menu icon by inflating a layout into this RelativeLayout and setting its image
 * and optional tint once, at construction. Callers then switch two badge kinds on and off through
 * visibility. The dot badge and the count badge are separate views, so showing one never hides the
 * other.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.pop.R

internal class PopMenuImageView constructor(context: Context, @DrawableRes val itemImageResId: Int, @ColorRes val tintResId: Int) : RelativeLayout(context) {
    companion object {
        const val RESOURCE_ID_NOT_SET = -1
    }

    init {
        inflate(context, R.layout.benefit_pop_view_pop_menu, this).apply {
            findViewById<ImageView>(R.id.imageMenuItem).apply {
                setImageResource(itemImageResId)
                // The tint is applied only when a real color resource id was passed;
                // RESOURCE_ID_NOT_SET (-1) leaves the drawable's own colors.
                if (tintResId != RESOURCE_ID_NOT_SET) {
                    val color = ContextCompat.getColor(context, tintResId)
                    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
                }
            }
        }
    }

    fun showNotificationBadge() {
        findViewById<ImageView>(R.id.notificationBadge).visibility = View.VISIBLE
    }

    fun hideNotificationBadge() {
        findViewById<ImageView>(R.id.notificationBadge).visibility = View.GONE
    }

    fun showCountNotificationBadge(count: Int) {
        findViewById<LinearLayout>(R.id.countNotificationBadgeLayout).visibility = View.VISIBLE
        // Counts above 9 swap the number text for a fixed nine-plus image, so 12 shows that image
        // while 9 shows "9". Zero or negative counts still take the text branch and show as
        // written, for example "0".
        if (count > 9) {
            findViewById<ImageView>(R.id.countNotificationBadgeNinePlus).visibility= View.VISIBLE
            findViewById<TextView>(R.id.countNotificationBadge).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.countNotificationBadgeNinePlus).visibility= View.GONE
            findViewById<TextView>(R.id.countNotificationBadge).visibility = View.VISIBLE
            findViewById<TextView>(R.id.countNotificationBadge).text = count.toString()
        }
    }

    fun hideCountNotificationBadge() {
        // Only the outer layout is hidden, so the inner choice between nine-plus image and text
        // stays as last set until the next showCountNotificationBadge call.
        findViewById<LinearLayout>(R.id.countNotificationBadgeLayout).visibility = View.GONE
    }

    /**
     * Takes a resolved color int, not a resource id, and replaces any tint set at construction.
     */
    fun setIconTint(color: Int) {
        findViewById<ImageView>(R.id.imageMenuItem).apply {
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
        }
    }
}
