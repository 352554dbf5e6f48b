/*
 * Receives a point balance on success, or the throwable on failure.
 */
package com.zenvitec.buzzad.benefit.core.point

/** Answer of PointManager.getBalance. */
interface OnPointLoadedListener {
    fun onPointLoaded(point: Int)
    fun onError(throwable: Throwable)
}
