/*
 * Provides one shared RxJava error consumer that hands each Throwable to BuzzLog.w along with two
 * const_ values, instead of rethrowing it.
 */
package com.zenvitec.bi.data.repository.event

import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import io.reactivex.functions.Consumer

internal class ErrorLogConsumer : Consumer<Throwable> {

    companion object {
        private val instance = ErrorLogConsumer()

        fun getInstance(): ErrorLogConsumer {
            return instance
        }
    }

    override fun accept(throwable: Throwable) {
        BuzzLog.w(const_.S1(2067), const_.S1(2068), throwable)
    }
}
