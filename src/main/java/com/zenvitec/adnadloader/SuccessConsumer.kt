/*
 * Emits the provider once its load yields a view, ignoring the view itself, unless the subscriber
 * has already disposed.
 */
package com.zenvitec.adnadloader

import android.view.View
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

internal class SuccessConsumer(private val emitter: SingleEmitter<SdkBannerProvider>, private val provider: SdkBannerProvider) : Consumer<View> {
    override fun accept(t: View?) {
        if (!emitter.isDisposed) {
            emitter.onSuccess(provider)
        }
    }
}
