/*
 * Event that pushes a new pop icon state to its listeners.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

data class PopControlServicePopIconState(val state: PopIconState): RxEvent()
