/*
 * Debug-logs, through one shared instance, the error that ends the progress icon update
 * subscription, so it is not left unhandled.
 */
package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_
import io.reactivex.functions.Consumer

internal class UpdateIconErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        BuzzLog.d(
            const_.S2(3749),
            throwable
        )
    }

    companion object {
        val instance = UpdateIconErrorLogger()
    }
}
