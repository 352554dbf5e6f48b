/*
 * Builds the default Pop feed header and keeps its pedometer widgets in step with pedometer
 * events. createView inflates an outer layout; only in PEDOMETER_POP mode does it inflate the
 * pedometer header into pedometerLayout, cache its child views, fill them and apply styling from
 * buildPopHeaderConfig, and in other modes it hides that layout. Each listener event then calls
 * updatePedometerStat, which reads pedometerPopIconParams to refresh progress, step count and
 * which status block shows. Subclasses can override buildPopHeaderConfig to change the texts,
 * colors and icons.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.pop.pedometer.BuzzAdPopPedometer
import com.zenvitec.buzzresource.BuzzCircleProgressView
import com.zenvitec.pedometer.model.Milestone

open class DefaultPedometerPopHeaderViewAdapter : PedometerPopHeaderViewAdapter() {
    /**
     * These lateinit views are assigned only in PEDOMETER_POP mode, so anything that reads them
     * needs createView to have run in that mode first, or it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pedometerStepCountDescription: TextView
    private lateinit var textStepCount: TextView
    private lateinit var layoutSteps: ViewGroup
    private lateinit var pedometerInProgressDescription: TextView
    private lateinit var pedometerRewardableDescription: TextView
    private lateinit var buzzCircleProgressView: BuzzCircleProgressView
    private lateinit var buzzCircleProgressViewIcon: ImageView
    private lateinit var pedometerInProgressDescriptionIcon: ImageView
    private lateinit var pedometerDashboardBoundary: ImageView
    private lateinit var pedometerDescription: ViewGroup
    private lateinit var pedometerInProgress: ViewGroup
    private lateinit var pedometerRewardable: ViewGroup

    override fun createView(context: Context, parent: ViewGroup): View {
        // The outer view is inflated without attaching, and the caller receives it after
        // inflateHeaderView may have filled its pedometerLayout.
        val headerView = LayoutInflater.from(context).inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)
        inflateHeaderView(context, parent, headerView)
        return headerView
    }

    override fun getPopPedometerHeaderEventListener(): PedometerPopHeaderViewAdapter.PopPedometerHeaderEventListener {
        // All three events lead to the same full refresh; the milestone lists and step value
        // passed in are not read.
        return object : PedometerPopHeaderViewAdapter.PopPedometerHeaderEventListener {
            override fun onMilestoneUpdated(milestones: List<Milestone>) {
                updatePedometerStat()
            }

            override fun onStepChanged(step: Long) {
                updatePedometerStat()
            }

            override fun onMilestoneReached(milestones: List<Milestone>) {
                updatePedometerStat()
            }
        }
    }

    private fun inflateHeaderView(context: Context, parent: ViewGroup, adapterView: View) {
        // parent is used here only for layout params; the inner header is attached to
        // pedometerLayout further down, not to parent.
        val headerView = LayoutInflater.from(context).inflate(R.layout.bz_pop_view_pedometer_pop_header_view, parent, false)
        val pedometerLayout = adapterView.findViewById<ViewGroup>(R.id.pedometerLayout)

        if (popConfig.popMode == PopConfig.PopMode.PEDOMETER_POP) {
            pedometerLayout.visibility = View.VISIBLE
            layoutSteps = headerView.findViewById(R.id.layoutSteps)
            layoutSteps.setOnClickListener { navigateToPedometerHistory() }
            pedometerStepCountDescription = headerView.findViewById(R.id.pedometerStepCountDescription)
            textStepCount = headerView.findViewById(R.id.textStepCount)
            // This first count from BuzzAdPopPedometer is replaced by pedometerPopIconParams.step
            // when updatePedometerStat runs below.
            textStepCount.text = BuzzAdPopPedometer.getStepCount().toString()
            buzzCircleProgressView = headerView.findViewById(R.id.buzzCircleProgressView)
            buzzCircleProgressView.setProgressSettings(0, pedometerPopIconParams.maxProgress)
            buzzCircleProgressView.setProgress(pedometerPopIconParams.progress)
            buzzCircleProgressViewIcon = headerView.findViewById(R.id.buzzCircleProgressViewIcon)
            pedometerInProgressDescriptionIcon = headerView.findViewById(R.id.pedometerInProgressDescriptionIcon)
            pedometerDescription = headerView.findViewById(R.id.pedometerDescription)
            pedometerDescription.setOnClickListener { navigateToPedometer() }
            pedometerInProgress = headerView.findViewById(R.id.pedometerInProgress)
            pedometerRewardable = headerView.findViewById(R.id.pedometerRewardable)
            pedometerInProgressDescription = headerView.findViewById(R.id.pedometerInProgressDescription)
            pedometerRewardableDescription = headerView.findViewById(R.id.pedometerRewardableDescription)
            pedometerDashboardBoundary = headerView.findViewById(R.id.pedometerDashboardBoundary)
            pedometerLayout.addView(headerView)
            // The refresh and the styling both read the cached views, so they run only after every
            // view above has been assigned.
            updatePedometerStat()
            bindHeaderConfig(adapterView)

        } else {
            pedometerLayout.visibility = View.GONE
        }
    }

    private fun bindHeaderConfig(adapterView: View) {
        // The mode check repeats the caller's check, so this method does nothing if it is called
        // in another mode.
        if (popConfig.popMode == PopConfig.PopMode.PEDOMETER_POP) {
            val context = adapterView.context
            val popHeaderConfig = buildPopHeaderConfig(context)

            pedometerStepCountDescription.text = popHeaderConfig.stepCountDescription
            buzzCircleProgressView.setProgressColor(popHeaderConfig.progressChartColor, popHeaderConfig.progressChartGuideColor)
            buzzCircleProgressViewIcon.setImageResource(popHeaderConfig.progressIconResId)
            pedometerInProgressDescriptionIcon.setImageResource(popHeaderConfig.descriptionIconResId)
            pedometerInProgressDescription.text = popHeaderConfig.inProgressDescription
            pedometerRewardableDescription.text = popHeaderConfig.rewardableDescription
            pedometerDashboardBoundary.setImageResource(popHeaderConfig.dashboardBoundaryImageResId)
        }
    }

    /**
     * The default styling comes from the builder without customization; this method is called once
     * per createView in PEDOMETER_POP mode, so an override changes the header's texts, colors and
     * icons.
     */
    open fun buildPopHeaderConfig(context: Context): PedometerPopHeaderConfig {
        return PedometerPopHeaderConfig.Builder(context).build()
    }

    fun updatePedometerStat() {
        // Exactly one status block is visible: isRewardable true hides pedometerInProgress and
        // shows pedometerRewardable, and false does the reverse.
        if (pedometerPopIconParams.isRewardable) {
            pedometerInProgress.visibility = View.GONE
            pedometerRewardable.visibility = View.VISIBLE
        } else {
            pedometerInProgress.visibility = View.VISIBLE
            pedometerRewardable.visibility = View.GONE
        }
        buzzCircleProgressView.setProgress(pedometerPopIconParams.progress)
        val step = pedometerPopIconParams.step
        textStepCount.text = step.toString()
    }
}
