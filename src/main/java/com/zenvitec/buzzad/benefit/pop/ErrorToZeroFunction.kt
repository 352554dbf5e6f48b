/*
 * Maps any Throwable to 0, so an RxJava onErrorReturn can turn a failed base reward lookup into a
 * zero reward.
 */
package com.zenvitec.buzzad.benefit.pop

import io.reactivex.functions.Function

internal class ErrorToZeroFunction : Function<Throwable, Int> {
    override fun apply(throwable: Throwable): Int {
        return errorToZero(throwable)
    }

    fun errorToZero(throwable: Throwable): Int {
        return 0
    }

    companion object {
        val instance = ErrorToZeroFunction()
    }
}
