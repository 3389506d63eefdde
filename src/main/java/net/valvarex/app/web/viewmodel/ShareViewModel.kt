/*
 * Routes a share request by its type string to either the chat path or the moments path, passing
 * along the title, content, image URL and link. A default bitmap is decoded from the app's
 * resources on every call and handed to whichever path is chosen.
 */
package net.valvarex.app.web.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.ViewModel
import net.valvarex.app.R

class ShareViewModel : ViewModel() {

    fun onShare(context: Context, type: String, title: String, content: String, imgUrl: String, url: String) {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_info_default)
        // Each target accepts two type spellings; any other type matches no branch, so the call
        // only decodes the bitmap.
        when (type) {
            "friendCircle", "WECHAT_MOMENT" -> {
                shareToMoments(title, content, imgUrl, url, bitmap!!)
            }
            "weixin", "WECHAT_USER" -> {
                shareToChat(title, content, imgUrl, url, bitmap!!)
            }
        }
    }

    private fun shareToChat(title: String, content: String, imageUrl: String, url: String, bitmap: Bitmap) {

    }

    private fun shareToMoments(title: String, content: String, imageUrl: String, url: String, bitmap: Bitmap) {

    }


    companion object {

    }
}
