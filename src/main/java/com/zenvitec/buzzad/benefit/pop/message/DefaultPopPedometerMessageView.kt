/*
 * Shows a pedometer pop message whose title comes from milestone data. A milestone with a reward
 * ready takes priority. Otherwise the title shows the steps still needed to reach the target. The
 * description always shows the remaining seconds.
 */
package com.zenvitec.buzzad.benefit.pop.message

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.pedometer.model.Milestone

open class DefaultPopPedometerMessageView : PopPedometerMessageView {

    private val titleView: TextView
    private val descriptionView: TextView

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.bz_view_custom_pedometer_preview_message, this)
        titleView = findViewById(R.id.textTitle)
        descriptionView = findViewById(R.id.textDescription)
    }

    override fun getMessage(): String {
        return titleView.text.toString()
    }

    override fun getDurationInSeconds(): Int {
        return 5
    }

    override fun updateView(currentStep: Long, targetMilestone: Milestone?, rewardableMilestone: Milestone?, remainSeconds: Int) {
        if (rewardableMilestone != null) {
            val point = rewardableMilestone.point
            // The milestone's point value is converted to a string before formatting.
            titleView.text = context.getString(R.string.pop_pedometer_preview_done, point.toString())
        } else if (targetMilestone != null && currentStep < targetMilestone.step) {
            titleView.text = context.getString(R.string.pop_pedometer_preview_todo, (targetMilestone.step - currentStep).toString())
        }
        descriptionView.text = context.getString(R.string.bz_pop_message_view_description, remainSeconds)
    }
}
