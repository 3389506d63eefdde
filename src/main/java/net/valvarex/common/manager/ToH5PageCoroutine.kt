/*
 * Opens a URL in the in-app web container only after the backend confirms the trade account with
 * checkClientType. The page opens if the response succeeds with data true, or if its code maps to
 * a known error message. Otherwise the server's message is shown as a toast. If the request
 * throws, the page opens anyway. All UI work is switched to the main dispatcher.
 */
package net.valvarex.common.manager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.common.config.ResourceConfig
import net.valvarex.remote.HttpBuilder

suspend fun toH5PageCoroutine(context: Context, url: String, title: String) {
    try {
        // Runs on the caller's dispatcher; any exception from the request goes to the catch block.
        val result = HttpBuilder.apiService.checkClientType(TradeManager.tradeAccount)
        withContext(Dispatchers.Main) {
            val msgId = ResourceConfig.getErrorMsgId(result.code)
            // A non-zero msgId means the code is a known error code, and the page still opens in
            // that case.
            if ((result.isSuccessful && result.data == true) || (msgId != 0)) {
                val bundle = Bundle()
                bundle.putString("url", url)
                if (!TextUtils.isEmpty(title)) {
                    bundle.putString("title", title)
                }
                BaseContainerActivity.start(context, "web_page", bundle)
            } else {
                // A null message shows an empty toast.
                PageManager.showToast(context, result.message ?: "")
            }
        }
    } catch (e: Exception) {
        // If the check fails, open the page anyway
        withContext(Dispatchers.Main) {
            val bundle = Bundle()
            bundle.putString("url", url)
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title)
            }
            BaseContainerActivity.start(context, "web_page", bundle)
        }
    }
}
