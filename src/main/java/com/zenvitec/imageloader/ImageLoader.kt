package com.zenvitec.imageloader

import android.widget.ImageView

/** Shows the image at a URL in an image view. */
interface ImageLoader {
    fun displayImage(url: String?, imageView: ImageView)
}
