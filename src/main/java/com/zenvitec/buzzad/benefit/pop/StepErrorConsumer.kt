/*
 * Logs any error from the step event subscription through BuzzLog, using one shared instance as
 * the error callback.
 */
package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import io.reactivex.functions.Consumer

internal class StepErrorConsumer<T> : Consumer<Throwable> {
    companion object {
        val instance = StepErrorConsumer<Any>()
    }

    override fun accept(throwable: Throwable) {
        BuzzLog.e(const_.S2(3604), throwable)
    }
}
