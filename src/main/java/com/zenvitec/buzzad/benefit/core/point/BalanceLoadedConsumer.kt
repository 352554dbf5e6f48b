/*
 * RxJava success callback that passes the loaded point balance to listener.onPointLoaded.
 */
package com.zenvitec.buzzad.benefit.core.point

import io.reactivex.functions.Consumer

internal class BalanceLoadedConsumer(private val listener: OnPointLoadedListener) : Consumer<Int> {
    override fun accept(integer: Int) {
        listener.onPointLoaded(integer)
    }
}
