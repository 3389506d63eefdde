package net.valvarex.toolkit

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Pictures from a url into an ImageView, with Glide.
 */
object ImageUtils {

    /**
     * Loads [url] into [imageView]. [onLoaded] gets the drawable, or null when loading failed; it returns true
     * when it has set the picture itself.
     */
    @JvmStatic
    @JvmOverloads
    fun displayImage(context: Context?, url: String?, imageView: ImageView, options: RequestOptions? = null,
                     onLoaded: ((Drawable?) -> Boolean)? = null) {
        // A null context falls back to the image view's own context.
        var request = Glide.with(context ?: imageView.context).load(url)
        if (options != null) request = request.apply(options)
        if (onLoaded != null) {
            request = request.listener(object : RequestListener<Drawable> {
                // When the listener returns true Glide skips its own handling: on failure the
                // error placeholder is not shown, and on success the drawable is not set into the
                // view.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean =
                    onLoaded(null)

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean =
                    onLoaded(resource)
            })
        }
        request.into(imageView)
    }
}
