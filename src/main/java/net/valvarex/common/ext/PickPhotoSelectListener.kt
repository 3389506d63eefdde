/*
 * Adapts ImageHelper's image-selection callback to one lambda. A delivered file is passed to
 * onPicked, and a null file does nothing. The bitmap, the crop flag and the raw activity result
 * are ignored.
 */
package net.valvarex.common.ext

import android.content.Intent
import android.graphics.Bitmap
import java.io.File
import net.valvarex.app.utils.ImageHelper

class PickPhotoSelectListener internal constructor(
    private val onPicked: (File) -> Unit) : ImageHelper.OnImageSelectListener {
    override fun onImageSelected(bitmap: Bitmap?, bitmapFile: File?, isCrop: Boolean) {
        bitmapFile?.let {
            onPicked(it)
        }
    }

    override fun onImageSelectedResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
