/*
 * RxJava error callback that forwards any Throwable from a balance request to listener.onError.
 */
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.functions.Consumer

internal class BalanceErrorConsumer(private val listener: OnPointLoadedListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener.onError(throwable)
    }
}
