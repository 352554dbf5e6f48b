package com.zenvitec.buzzad.benefit.pop.eventbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    /**
     * PublishSubject replays nothing, so a listener gets only events published after it
     * subscribes.
     */
    private val subject = PublishSubject.create<RxEvent>()

    /**
     * Returns a stream of the published events of the given type.
     */
    fun <T : RxEvent> listen(eventType: Class<T>): Observable<T> = subject.ofType(eventType)

    fun publish(event: RxEvent) {
        subject.onNext(event)
    }

}
