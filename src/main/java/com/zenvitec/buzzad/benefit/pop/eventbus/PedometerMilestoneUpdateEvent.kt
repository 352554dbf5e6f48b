/*
 * Event carrying an updated list of pedometer milestones for bus subscribers.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.pedometer.model.Milestone

class PedometerMilestoneUpdateEvent(val milestones: List<Milestone>) : RxEvent
