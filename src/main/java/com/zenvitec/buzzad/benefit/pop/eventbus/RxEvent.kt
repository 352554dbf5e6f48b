/*
 * Marker interface for event types; it declares no members of its own.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

interface RxEvent
