/*
 * Event asking for a pop to be shown with the given parameters.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.buzzad.benefit.pop.domain.model.PopParams
import com.zenvitec.lib.rxbus.RxEvent

data class PopControlServiceShowPop(val popParams: PopParams): RxEvent()
