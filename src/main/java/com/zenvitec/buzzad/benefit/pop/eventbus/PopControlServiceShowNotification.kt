package com.zenvitec.buzzad.benefit.pop.eventbus

import com.zenvitec.lib.rxbus.RxEvent

/** Asks the running pop service to rebuild its foreground notification. */
class PopControlServiceShowNotification : RxEvent()
