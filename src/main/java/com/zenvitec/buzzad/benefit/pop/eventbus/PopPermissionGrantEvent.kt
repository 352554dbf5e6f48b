/*
 * Event signalling a pop permission grant, optionally asking to show the feed.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

class PopPermissionGrantEvent(val showFeed: Boolean = false): RxEvent()
