package com.zenvitec.buzzad.benefit.pop.eventbus

/** Tells the pop's content screen that the pop's close button was pressed. */
class PopContentActivityCloseButton : RxEvent
