package com.zenvitec.lib.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** SDK-wide event bus: register gives the events of a type published after subscribing. */
object RxBus {
    private val subject = PublishSubject.create<RxEvent>().toSerialized()

    fun publish(event: RxEvent) {
        subject.onNext(event)
    }

    fun <T : RxEvent> register(eventType: Class<T>): Observable<T> = subject.ofType(eventType)
}
