package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvitec.imageloader.ImageLoader
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

/** The SDK's image loader (Glide): shows the image at a URL and tells the options' listener how it went. */
class BuzzImageLoader(private val context: Context) : ImageLoader {
    override fun displayImage(url: String?, imageView: ImageView) {
        displayImage(url, imageView, imageLoaderOptions {})
    }

    fun displayImage(url: String?, imageView: ImageView, options: Options) {
        val listener = options.imageLoaderListener
        listener?.onStart()
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                listener?.onError(e ?: Exception(url))
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                listener?.onSuccess()
                return false
            }
        }).into(imageView)
    }
}
