package com.zenvitec.imageloader

/** How an image is loaded: the listener that hears of its start, success and failure. */
class Options private constructor(val imageLoaderListener: ImageLoaderListener?) {
    interface ImageLoaderListener {
        fun onStart()
        fun onSuccess()
        fun onError(e: Exception)
    }

    class Builder {
        private var listener: ImageLoaderListener? = null

        fun setImageLoaderListener(listener: ImageLoaderListener) = apply { this.listener = listener }

        fun build() = Options(listener)
    }
}

fun imageLoaderOptions(block: Options.Builder.() -> Unit): Options = Options.Builder().apply(block).build()
