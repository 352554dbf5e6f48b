/*
 * Feed header adapter that injects its config when the view is created, builds pedometer icon
 * parameters from the pedometer config, and forwards step and milestone events from two event
 * buses to a listener that the subclass supplies. onCreateView must run before any getter, because
 * the getters read the icon parameters it sets. onDestroyView disposes the subscriptions made
 * during creation. The two navigate methods only publish events on the pop bus, so other code must
 * act on them.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneReachEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerMilestoneUpdateEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PedometerStepEvent
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerPopIconParams
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.rxbus.RxBus
import com.zenvitec.pedometer.model.Milestone
import com.cyvinix.const_

import io.reactivex.disposables.Disposable

import javax.inject.Inject

abstract class PedometerPopHeaderViewAdapter : FeedHeaderViewAdapter {

    /**
     * Assigned in onCreateView, so reading it through a getter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pedometerPopIconParams: PedometerPopIconParams

    @Inject
    internal lateinit var popConfig: PopConfig

    var listener: PopPedometerHeaderEventListener? = null
    /**
     * Collects the three subscriptions made in subscribeToEvents so onDestroyView can dispose of
     * them.
     */
    private val disposables = ArrayList<Disposable>()

    abstract val popPedometerHeaderEventListener: PopPedometerHeaderEventListener

    override fun onCreateView(context: Context, parent: ViewGroup): View {
        // Injection has to happen first, because popConfig is read a few lines below and is a
        // lateinit field.
        BuzzAdPopInternal.getComponent().inject(this)

        // The listener is set before subscribing, so the first event delivered already reaches the
        // subclass's listener.
        listener = popPedometerHeaderEventListener

        // If the pedometer config is missing, view creation fails with IllegalStateException
        // instead of leaving the parameters unset.
        pedometerPopIconParams = PedometerPopIconParams(popConfig.pedometerConfig
                ?: throw IllegalStateException(const_.S2(3623)))

        subscribeToEvents()

        return createView(context, parent)
    }

    override fun onDestroyView() {
        disposeSubscriptions()
    }

    override fun onBindView(view: View, reward: Int) {

    }

    /**
     * A subclass can override this to use another layout. The default inflates with attachToRoot
     * false, so the caller does the attaching.
     */
    open fun createView(context: Context, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.bz_view_pop_pedometer_feed_header, parent, false)
    }

    // Step events come from the library bus, milestone events from the pop event bus.
    private fun subscribeToEvents() {
        BuzzLog.d(const_.S2(3605), const_.S2(3606))
        disposables.add(RxBus.register(PedometerStepEvent::class.java)
                .subscribe({
                    BuzzLog.d(const_.S2(3602), const_.S2(3601) + it.count)
                    // Because of the safe call, a step event that arrives while the listener is
                    // null is logged and dropped.
                    listener?.onStepChanged(it.count)
                }, StepErrorConsumer.instance))

        // Inside this run block, listen resolves to the pop event bus object, not the library
        // RxBus used for step events above.
        com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.run {
            disposables.add(listen(PedometerMilestoneReachEvent::class.java)
                    .subscribe({
                        BuzzLog.d(const_.S2(3593), const_.S2(3591) + it + const_.S2(3592))
                        listener?.onMilestoneReached(it.milestones)
                    }, MilestoneReachErrorConsumer.instance))
            disposables.add(listen(PedometerMilestoneUpdateEvent::class.java)
                    .subscribe({
                        BuzzLog.d(const_.S2(3598), const_.S2(3596) + it + const_.S2(3597))
                        listener?.onMilestoneUpdated(it.milestones)
                    }, MilestoneUpdateErrorConsumer.instance))
        }
    }

    fun getMaxProgress(): Int {
        return pedometerPopIconParams.maxProgress
    }

    fun getMilestones(): List<Milestone> {
        return pedometerPopIconParams.milestones
    }

    fun getProgress(): Int {
        return pedometerPopIconParams.progress
    }

    fun getStep(): Long {
        return pedometerPopIconParams.step
    }

    fun isRewardable(): Boolean {
        return pedometerPopIconParams.isRewardable
    }

    fun navigateToPedometer() {
        com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PopNavigateToPedometer())
    }

    fun navigateToPedometerHistory() {
        com.zenvitec.buzzad.benefit.pop.eventbus.RxBus.publish(PopNavigateToPedometerHistory())
    }

    private fun disposeSubscriptions() {
        for (disposable in disposables) {
            // Entries that are already disposed are skipped. The list itself is left as it is.
            if (!disposable.isDisposed) disposable.dispose()
        }
    }

    /**
     * Callbacks that the header receives from the bus subscriptions, each running on whatever
     * thread the bus delivers on.
     */
    interface PopPedometerHeaderEventListener {
        fun onStepChanged(step: Long)
        fun onMilestoneReached(milestones: List<Milestone>)
        fun onMilestoneUpdated(milestones: List<Milestone>)
    }

    companion object {
        const val TAG = "PedometerPopHeaderViewAdapter"
    }
}
