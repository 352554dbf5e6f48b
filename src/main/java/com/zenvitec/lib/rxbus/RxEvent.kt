package com.zenvitec.lib.rxbus

/** Base type of the events carried by RxBus. */
abstract class RxEvent
