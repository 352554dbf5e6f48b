package com.zenvitec.buzzad.benefit.pop.eventbus

/** Asks the pop's content screen to finish. */
class PopContentActivityFinish : RxEvent
