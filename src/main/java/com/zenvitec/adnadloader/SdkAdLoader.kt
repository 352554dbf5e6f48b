package com.zenvitec.adnadloader

import io.reactivex.Single

/** Loads one native ad of a network and gives the renderer that draws it. */
interface SdkAdLoader {
    fun createRenderer(): Single<SdkRenderer>
}
