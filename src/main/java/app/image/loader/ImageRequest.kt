/*
 * Builds a Glide request from the stored model and adds the placeholder and the transformation
 * only when they are set. It then attaches a listener that reports the outcome to the optional
 * Callback without changing how Glide fills the view.
 */
package app.image.loader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * One image to show: a url, path or Uri, an optional placeholder resource and an optional bitmap
 * transformation; into(view, callback) loads it with Glide and tells the callback how it went.
 */
class ImageRequest(val loader: ImageLoader, private val model: Any?, private val placeholderResId: Int) {

    interface Callback {
        fun onSuccess()
        fun onError(e: Exception?)
    }

    private var transformation: Transformation<Bitmap>? = null

    var ready: Boolean = false

    /**
     * Returns the same request so that calls can be chained. Each call replaces the field, so only
     * the last transformation given is applied.
     */
    fun transform(transformation: Transformation<Bitmap>): ImageRequest {
        this.transformation = transformation
        return this
    }

    fun into(view: ImageView, callback: Callback?) {
        var request = Glide.with(view).load(model)
        // A value of 0 means no placeholder, so resource id 0 never reaches Glide.
        if (placeholderResId != 0) request = request.placeholder(placeholderResId)
        transformation?.let { request = request.transform(it) }
        request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                callback?.onError(e)
                // Returning false leaves Glide to set its error drawable in the view as usual.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                callback?.onSuccess()
                // Returning false lets Glide put the image into the view itself.
                return false
            }
        }).into(view)
    }

    /**
     * Another name for into.
     */
    fun load(view: ImageView, callback: Callback?) = into(view, callback)
}
