/*
 * Receives the result of a BitmapLoader image request and, on success, shows the bitmap in a
 * DzImageDialog. Button presses in that dialog go to handleImageClick. Positive passes the img
 * string given at construction to onSelect, and negative calls onCancel if one was given. Errors
 * only print a stack trace and no dialog is shown.
 */
package net.valvarex.widget

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import net.valvarex.toolkit.BitmapLoader
import net.valvarex.widget.dialog.DzImageDialog

internal class ImageLoadListener(
    private val context: Context,
    private val onSelect: (String) -> Unit,
    private val img: String,
    private val onCancel: (() -> Unit)?
) : BitmapLoader.HttpImageResponseListener {

    private fun showImage(
        context: Context,
        bitmap: Bitmap?,
        onSelect: (String) -> Unit,
        img: String,
        onCancel: (() -> Unit)?
    ) {

        DzImageDialog.Builder(context)
            .setImageBitmap(bitmap)
            .setListener { di: DialogInterface?, which: Int ->
                handleImageClick(
                    onSelect,
                    img,
                    onCancel,
                    di,
                    which
                )
            }
            .show()
    }

    /**
     * Any button other than positive or negative is ignored; this handler does not dismiss the
     * dialog itself.
     */
    private fun handleImageClick(
        onSelect: (String) -> Unit,
        img: String,
        onCancel: (() -> Unit)?,
        di: DialogInterface?,
        which: Int
    ) = when (which) {
        DialogInterface.BUTTON_POSITIVE -> {

            onSelect(img)
        }

        DialogInterface.BUTTON_NEGATIVE -> {

            onCancel?.invoke()
        }

        else -> Unit
    }

    override fun onError(url: String?, throwable: Throwable?) {
        // With a null throwable this returns silently.
        throwable?.printStackTrace() ?: return
    }

    override fun onSuccess(url: String?, bitmap: Bitmap?) {

        (context as? Activity)?.runOnUiThread {

            // The url argument is not used: onSelect later receives img. The dialog is built on
            // the UI thread, and when context is not an Activity the bitmap is dropped and nothing
            // appears.
            showImage(context, bitmap, onSelect, img, onCancel)
        }
    }
}
