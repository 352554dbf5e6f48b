/*
 * Base for network-specific renderers, which fill an AdnViewBinder's views using an ImageLoader
 * for images and release their resources in destroy(). It also supplies a helper that builds a
 * default sponsored label.
 */
package com.zenvitec.adnadloader

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvitec.imageloader.ImageLoader

abstract class SdkRenderer {

    abstract fun render(adnViewBinder: AdnViewBinder, imageLoader: ImageLoader)

    abstract fun destroy()

    @Suppress("DEPRECATION")
    protected fun createSponsoredTextView(context: Context): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.bzv_h8)
            } else {
                setTextAppearance(context, R.style.bzv_h8)
            }
            setTextColor(ContextCompat.getColor(context, R.color.bz_text_description))
            setIncludeFontPadding(false)
            setText(R.string.default_sponsored_text)
        }
    }
}
