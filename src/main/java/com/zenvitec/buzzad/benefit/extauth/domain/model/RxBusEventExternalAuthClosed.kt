package com.zenvitec.buzzad.benefit.extauth.domain.model

import com.zenvitec.lib.rxbus.RxEvent

/** The external sign-in screen was closed. */
class RxBusEventExternalAuthClosed : RxEvent()
