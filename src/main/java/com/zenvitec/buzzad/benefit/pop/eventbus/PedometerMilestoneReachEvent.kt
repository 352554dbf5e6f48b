/*
 * Event carrying the pedometer milestones that were reached, for bus subscribers.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.pedometer.model.Milestone

class PedometerMilestoneReachEvent(val milestones: List<Milestone>): RxEvent
