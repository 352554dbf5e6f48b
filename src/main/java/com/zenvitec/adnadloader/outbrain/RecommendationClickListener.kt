/*
 * A click handler that OutbrainRenderer attaches to each clickable view. It gets the
 * recommendation's click URL from the SDK, opens it, and then tells the optional listener which
 * view was clicked.
 */
package com.zenvitec.adnadloader.outbrain

import android.view.View
import com.zenvitec.adnadloader.SdkAdClickListener
import com.outbrain.OBSDK.Outbrain

internal class RecommendationClickListener(
    private val clickableView: View,
    private val renderer: OutbrainRenderer,
    private val listener: SdkAdClickListener?
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Paid items open in a Custom Tab, and others open through the plain intent in openUrl.
        // Both use the stored view's context, and the listener is notified after either one.
        if (this.renderer.recommendation.isPaid) {
            renderer.openUrlOnCustomTab(
                clickableView.context,
                Outbrain.getUrl(this.renderer.recommendation)
            )
        } else {
            renderer.openUrl(clickableView.context, Outbrain.getUrl(this.renderer.recommendation))
        }
        listener?.onAdClicked(view)
    }
}
