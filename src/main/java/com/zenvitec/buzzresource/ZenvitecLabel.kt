/*
 * A text view that draws a transparent, pill-shaped outline in its own text color and keeps a
 * fixed padding and text appearance. Each setter for padding, text appearance or background checks
 * the value against the class's own and only logs a warning on a mismatch. Changing the size or
 * text color rebuilds the outline, so its corner radius and stroke color stay in step with the
 * view. The init block applies padding and appearance through those same guarded setters, which
 * let the values through because they match.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

import kotlin.math.min

class ZenvitecLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Pixel sizes read from resources; setPadding accepts only these exact values on each side.
     */
    private val horizontalPadding =
        resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_vertical)

    /**
     * The outline most recently built by updateBackground; setBackground accepts only this
     * instance.
     */
    private var labelDrawable: Drawable? = null

    /**
     * The only style resource that either setTextAppearance overload passes on.
     */
    @StyleRes
    private val textAppearanceResId = R.style.bzv_h9

    init {
        // This only logs warnings. The XML attributes themselves are not removed.
        validateAttributes(attrs)
        setPaddingInternal()
        setTextAppearanceInternal()
    }

    private fun setPaddingInternal() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    private fun setTextAppearanceInternal() {
        setTextAppearance(context, textAppearanceResId)
    }

    /**
     * A new drawable is built on every call, not just mutated.
     */
    private fun updateBackground() {
        val drawable = GradientDrawable()
        // The fill is transparent, so only the stroke shows.
        drawable.setColor(ContextCompat.getColor(context, android.R.color.transparent))
        // Half the shorter side gives fully rounded ends; e.g. 120x40 gives 20f. Before layout
        // both sides are 0, so the radius is 0 until onSizeChanged runs.
        drawable.cornerRadius = min(width, height) * .5f
        // The stroke takes the current text color, which is why both setTextColor overrides call
        // this.
        drawable.setStroke(resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width), currentTextColor)
        labelDrawable = drawable
        setBackgroundDrawable(drawable)
    }

    private fun validateAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // The `when` stops at the first matching branch, so at most one warning is logged even
            // if several managed attributes are set.
            when {
                attrs.getAttributeValue(NAMESPACE_ANDROID, "background") != null -> {
                    BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
                }
                attrs.getAttributeValue(NAMESPACE_ANDROID, "padding") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingLeft") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingTop") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingRight") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingBottom") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingHorizontal") != null ||
                        attrs.getAttributeValue(NAMESPACE_ANDROID, "paddingVertical") != null -> {
                    BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding.")
                }
                attrs.getAttributeValue(NAMESPACE_ANDROID, "textAppearance") != null -> {
                    BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
                }
            }
        }
    }

    /**
     * The size is first known here, so the corner radius is recomputed from it.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    /**
     * Any other drawable is dropped with a warning. A null is let through only while labelDrawable
     * is still null.
     */
    override fun setBackground(background: Drawable?) {
        if (background != labelDrawable) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
        } else {
            super.setBackground(background)
        }
    }

    fun setColor(@ColorInt color: Int) {
        setTextColor(color)
    }

    fun setColor(colors: ColorStateList?) {
        setTextColor(colors)
    }

    /**
     * The resource is resolved to a single color, so any state list it holds is not kept.
     */
    fun setColorRes(@ColorRes resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    /**
     * If any side differs, the whole call is ignored and the padding stays as it was; e.g.
     * setPadding(0, v, h, v) is dropped.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        when {
            left != horizontalPadding -> {
                BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
            }
            top != verticalPadding -> {
                BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
            }
            right != horizontalPadding -> {
                BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
            }
            bottom != verticalPadding -> {
                BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
            }
            else -> {
                super.setPadding(left, top, right, bottom)
            }
        }
    }

    override fun setTextAppearance(resId: Int) {
        if (resId != textAppearanceResId) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
        } else {
            super.setTextAppearance(resId)
        }
    }

    override fun setTextAppearance(context: Context?, resId: Int) {
        if (resId != textAppearanceResId) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
        } else {
            super.setTextAppearance(context, resId)
        }
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        updateBackground()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        updateBackground()
    }

    companion object {
        private const val TAG = "ZenvitecLabel"
        /**
         * This namespace is used to look up android: attributes in validateAttributes.
         */
        private const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
