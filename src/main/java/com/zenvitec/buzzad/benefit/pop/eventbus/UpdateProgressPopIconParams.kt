/*
 * Event carrying new parameters for the progress pop icon to display.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.lib.rxbus.RxEvent

class UpdateProgressPopIconParams(val progressPopIconParams: ProgressPopIconParams): RxEvent()
