/*
 * Holds one app-wide subject that broadcasts close signals to all subscribers.
 */
package com.fenlera.rx;

import io.reactivex.subjects.PublishSubject;

public class ActivityObserve {
    /**
     * 닫힘 
     */
    public static PublishSubject<Boolean> Close = PublishSubject.create();
}
