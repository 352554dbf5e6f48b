/*
 * Shows a custom pop message as a title, a countdown description and a logo loaded from a URL. The
 * constructor inflates the layout into this view and caches its children. updateView fills the
 * title and the countdown text, and getMessage reads the title back. updateIcon loads the logo and
 * hides the button layout until the load succeeds.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

class DefaultPopCustomMessageView : PopCustomMessageView {

    private val titleView: TextView
    private val descriptionView: TextView
    private val buttonLayout: ViewGroup
    private val logoImage: ImageView

    /**
     * Inflating with this as the root attaches the layout's views to this view, so the
     * findViewById calls below must come after it or they find nothing.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.bz_view_custom_preview_message, this)
        titleView = findViewById(R.id.textTitle)
        descriptionView = findViewById(R.id.textDescription)
        buttonLayout = findViewById(R.id.layoutButton)
        logoImage = findViewById(R.id.logoImage)
    }

    /**
     * The title is the only stored copy of the message, so this returns the text passed to the
     * latest updateView.
     */
    override fun getMessage(): String {
        return titleView.text.toString()
    }

    override fun getDurationInSeconds(): Int {
        // A fixed five seconds, which PopPedometerMessageView-style callers use as the starting
        // countdown value.
        return 5
    }

    override fun updateView(message: String?, remainSeconds: Int) {
        titleView.text = message
        // remainSeconds is substituted into the description string resource, so 3 yields that
        // string formatted with 3.
        descriptionView.text = context.getString(R.string.bz_pop_message_view_description, remainSeconds)
    }

    /**
     * The button layout is hidden when loading starts and on error, and shown only on success, so
     * the button appears only with a displayed logo.
     */
    override fun updateIcon(iconUrl: String?) {
        val options = imageLoaderOptions {
            setImageLoaderListener(object: Options.ImageLoaderListener {
                override fun onStart() {
                    buttonLayout.visibility = View.GONE
                }

                override fun onSuccess() {
                    buttonLayout.visibility = View.VISIBLE
                }

                override fun onError(e: Exception) {
                    buttonLayout.visibility = View.GONE
                }
            })
        }
        BuzzImageLoader(context).displayImage(iconUrl, logoImage, options)
    }
}
