/*
 * Builds an AlertDialog that shows one image sized to the screen, with a close control and a
 * tap-to-confirm action. The setters only store settings in the builder's fields. create()
 * inflates the layout and loads either the resource id or the bitmap. It then sizes the ImageView
 * with resizeImageView and wires the close view to report BUTTON_NEGATIVE and the content view to
 * report BUTTON_POSITIVE, each followed by dismiss.
 */
package net.valvarex.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.R

object DzImageDialog {
    public class Builder(private val mContext: Context) {
        private var listener: DialogInterface.OnClickListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var cancelable = false
        /**
         * -1 means no resource was set, and a set resource wins over imageBitmap in create().
         */
        private var imageResId: Int = -1
        private var imageBitmap: Bitmap? = null

        /**
         * The click listener runs before dismiss, so the dismiss listener is notified after the
         * click callback.
         */
        private fun onCancelClick(builder: Builder, dialog: AlertDialog, it: View) {
            builder.listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            dialog.dismiss()
        }

        private fun onConfirmClick(builder: Builder, dialog: AlertDialog, it: View) {
            builder.listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }

        // Fits the image to the dialog width, shrinking it if it gets taller than the screen allows.
        private fun resizeImageView(
            imageView: ImageView,
            bitmap: Bitmap?
        ) {
            // The target width is the screen width minus the configured dialog margin, the same
            // margin create() passes to setDialogWidth.
            val metrics: DisplayMetrics = mContext.resources.displayMetrics
            val imgWidth = metrics.widthPixels - UIUtils.dp2px(
                mContext,
                DialogUtils.getDialogSetting().dialogMarginDp
            )
            val bottomActionHeightPx = UIUtils.dp2px(mContext, 100f)
            var layoutParams: LinearLayout.LayoutParams?
            bitmap ?: return
            val w = bitmap.width
            val h = bitmap.height
            val ratio = w * 1f / h
            var width = imgWidth
            // For example, imgWidth 1000 and a 500x1000 bitmap give a ratio of 0.5 and a height of
            // 2000. If maxHeight is 1620, the height is capped to 1620 and the width becomes 810,
            // so the aspect ratio holds.
            var height = (width / ratio).toInt()
            // Reserves 100dp of screen height that the image may not use.
            val maxHeight = metrics.heightPixels - bottomActionHeightPx
            if (height > maxHeight) {
                height = maxHeight
                width = (height * ratio).toInt()
            }
            layoutParams = LinearLayout.LayoutParams(width, height)
            imageView.layoutParams = layoutParams


        }

        fun create(): AlertDialog {
            val builder = this
            val inflater: LayoutInflater = LayoutInflater.from(mContext)
            val img = inflater.inflate(R.layout.dz_dialog_image, null)
            val dialogImageId: ImageView = img.findViewById(R.id.dialog_image_id)
            if (imageResId != -1) {
                dialogImageId.setImageResource(imageResId)
                // This bitmap is decoded only to read the pixel size, because the ImageView shows
                // the drawable from setImageResource. That is why this copy is recycled right
                // after sizing.
                val bitmap = BitmapFactory.decodeResource(mContext.resources, imageResId)
                if (bitmap != null) {
                    resizeImageView(dialogImageId, bitmap)
                    bitmap.recycle()
                }
            } else if (imageBitmap != null) {
                // The caller's bitmap is displayed directly and never recycled here, so it stays
                // owned by the caller.
                dialogImageId.setImageBitmap(imageBitmap)
                resizeImageView(
                    dialogImageId,
                    imageBitmap
                )
            }

            val dialog = AlertDialog.Builder(mContext)
                .setView(img)
                .setOnDismissListener(dismissListener)
                .setCancelable(cancelable)
                .create()
            // Runs after create() so the dialog's window exists.
            DialogUtils.setDialogWidth(
                mContext,
                dialog.window,
                DialogUtils.getDialogSetting().dialogMarginDp
            )

            img.findViewById<View>(R.id.img_dialog_close_id).run {
                setOnClickListener { onCancelClick(builder, dialog, it) }
                visibility = View.VISIBLE
            }

            // Taps on the content view that no child consumes confirm and dismiss.
            img.setOnClickListener {
                onConfirmClick(builder, dialog, it)
            }

            dialog.window?.decorView?.setBackgroundColor(
                mContext.resources.getColor(android.R.color.transparent)
            )
            return dialog
        }

        /**
         * With the default false, the back key and outside taps do not close the dialog.
         */
        fun setCancelable(isCancelable: Boolean) = apply { this.cancelable = isCancelable }

        fun setDismissListener(listener: DialogInterface.OnDismissListener?) =
            apply { this.dismissListener = listener }

        fun setImageBitmap(bitmap: Bitmap?) = apply { this.imageBitmap = bitmap }

        fun setImageResources(drawableId: Int) = apply { this.imageResId = drawableId }

        fun setListener(listener: DialogInterface.OnClickListener?) =
            apply { this.listener = listener }


        /**
         * Each call builds a fresh dialog from the current settings.
         */
        fun show(): AlertDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}
