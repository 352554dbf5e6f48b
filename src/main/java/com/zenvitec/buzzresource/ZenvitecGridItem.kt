/*
 * A selectable grid cell that inflates its own layout of a background image, an icon and a title,
 * and guards its padding and background against outside changes. A click toggles the selected
 * state. While the cell is pressed or selected, it shows an oval drawn in the configured
 * background color, and selection also switches the title between regular and bold text styles.
 * Colors given through setters or XML are stored in fields so the oval can be rebuilt whenever the
 * background color changes.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

class ZenvitecGridItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "ZenvitecGridItem"
        private const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
    }

    private val backgroundView: ImageView
    private val iconView: ImageView
    private val titleView: TextView
    
    @ColorInt
    private var gridItemTextColor: Int = 0
    @ColorInt
    private var gridItemBackgroundColor: Int = 0
    private var gridItemDrawable: Drawable? = null

    /**
     * These are the only padding values setPadding will accept; any other combination is rejected
     * with a warning.
     */
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_vertical)

    init {
        // Inflation must come before findViewById, which fails through !! if the layout lacks any
        // of the three ids.
        inflate(context, R.layout.zenvitec_view_grid_item, this)

        validateAttributes(attrs)

        backgroundView = findViewById<ImageView>(R.id.zenvitecGridItemBackground)!!
        titleView = findViewById<TextView>(R.id.zenvitecGridItemTitle)!!
        iconView = findViewById<ImageView>(R.id.zenvitecGridItemIcon)!!

        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ZenvitecGridItem,
                0, 0
        ).apply {
            try {
                getString(R.styleable.ZenvitecGridItem_zenvitec_grid_item_title)?.let { setText(it) }
                // Without an icon attribute, the check drawable is shown.
                setIcon(getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_icon_src, R.drawable.bzv_ic_check))
                // Colors are read as resource ids and resolved through ContextCompat, falling back
                // to the library's default color resources.
                gridItemTextColor = ContextCompat.getColor(context, getResourceId(
                        R.styleable.ZenvitecGridItem_zenvitec_grid_item_text_color,
                        R.color.zenvitec_grid_item_text_color_default
                ))
                gridItemBackgroundColor = ContextCompat.getColor(context, getResourceId(
                        R.styleable.ZenvitecGridItem_zenvitec_grid_item_bg_color,
                        R.color.zenvitec_grid_item_bg_color_default
                ))
            } finally {
                // Recycle runs in finally so the TypedArray is returned even if a lookup throws.
                recycle()
            }
            titleView.setTextColor(gridItemTextColor)
        }

        isClickable = true
        isFocusable = true

        // Builds the oval from the color just read and sets it as the background view's image.
        updateBackgroundDrawable()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // All four values must equal the managed dimensions to reach super; if any side differs,
        // the call only logs a warning and the padding stays unchanged.
        when {
            left != horizontalPadding
                || top != verticalPadding
                || right != horizontalPadding
                || bottom != verticalPadding
            -> BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding")
            else -> super.setPadding(left, top, right, bottom)
        }
    }

    override fun setBackground(background: Drawable?) {
        // Only a drawable equal to gridItemDrawable is passed on, and anything else is dropped
        // with a warning.
        when (background) {
            gridItemDrawable -> super.setBackground(background)
            else -> BuzzLog.w(TAG, "Do not set the background; ZenvitecGridItem manages its own background drawable.")
        }
    }

    private fun validateAttributes(attrs: AttributeSet?) {
        attrs?.let {
            // The when stops at the first match, so with both background and padding set only the
            // background warning is logged; these attributes are warned about, not removed.
            when {
                it.getAttributeValue(NAMESPACE_ANDROID, "background") != null
                -> BuzzLog.w(TAG, "do not set the background; ZenvitecGridItem manages its own background drawable.")

                it.getAttributeValue(NAMESPACE_ANDROID, "padding") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingLeft") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingTop") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingRight") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingBottom") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingHorizontal") != null
                    || it.getAttributeValue(NAMESPACE_ANDROID, "paddingVertical") != null
                -> BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding.")

                it.getAttributeValue(NAMESPACE_ANDROID, "textAppearance") != null
                -> BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecGridItem manages its own textAppearance")
            }
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)

        // The oval stays visible while pressed or selected, so releasing a press on a selected
        // item keeps it shown.
        backgroundView.visibility = if (pressed || isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        if (isSelected != selected) {
            isSelected = selected
            refreshDrawableState()
        }

        // The text style and oval visibility are refreshed on every call, whether or not the state
        // changed.
        updateTextAppearance()
        backgroundView.visibility = if (isPressed || isSelected) View.VISIBLE else View.INVISIBLE
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick lets click listeners read the new selected state.
        isSelected = !isSelected
        return super.performClick()
    }

    private fun updateTextAppearance() {
        when {
            isSelected -> {
                titleView.setTextAppearance(context, R.style.bzv_h8_bold)
            }
            else -> {
                titleView.setTextAppearance(context, R.style.bzv_h8)
            }
        }
    }

    private fun updateBackgroundDrawable() {
        // A fresh oval GradientDrawable replaces the old one, so gridItemDrawable matches the
        // image in the background view.
        gridItemDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(gridItemBackgroundColor)
        }
        backgroundView.setImageDrawable(gridItemDrawable)
    }

    fun setText(resId: Int) {
        titleView.text  = context.getString(resId)
    }

    fun setText(text: String) {
        titleView.text  = text
    }

    fun setTextColorRes(resId: Int) {
        // The resolved color is kept in gridItemTextColor as well as applied to the title.
        gridItemTextColor = ContextCompat.getColor(context, resId)
        titleView.setTextColor(gridItemTextColor)
    }

    fun setTextColor(textColor: Int) {
        gridItemTextColor = textColor
        titleView.setTextColor(gridItemTextColor)
    }

    fun setIcon(resId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setSelectedBackgroundColorRes(resId: Int) {
        // The oval is rebuilt so the new color shows in it.
        gridItemBackgroundColor = ContextCompat.getColor(context, resId)

        updateBackgroundDrawable()
    }

    fun setSelectedBackgroundColor(backgroundColor: Int) {
        gridItemBackgroundColor = backgroundColor
        updateBackgroundDrawable()
    }
}
