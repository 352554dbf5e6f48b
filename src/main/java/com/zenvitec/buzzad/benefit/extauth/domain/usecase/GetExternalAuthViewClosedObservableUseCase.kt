/*
 * Exposes the closing of the external auth view as an Observable, obtained by registering for
 * RxBusEventExternalAuthClosed on the injected RxBus. Because invoke is an operator, an instance
 * can be called like a function.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.usecase

import com.zenvitec.buzzad.benefit.extauth.domain.model.RxBusEventExternalAuthClosed
import com.zenvitec.lib.rxbus.RxBus
import io.reactivex.Observable
import javax.inject.Inject

internal class GetExternalAuthViewClosedObservableUseCase @Inject constructor(
    private val rxBus: RxBus
) {
    operator fun invoke(): Observable<RxBusEventExternalAuthClosed> {
        return rxBus.register(RxBusEventExternalAuthClosed::class.java)
    }
}
