/*
 * Hooks that map response codes to messages, react to offline or intercepted codes, and supply a
 * saved token.
 */
package net.valvarex.http.callback

import net.valvarex.http.entity.Result

interface DZServiceCallback {
    fun getErrorMsg(code: Int): String?
    fun onOfflineEvent(code: Int, msg: String = ""): Boolean
    fun isInterceptResponse(code: Int): Boolean
    fun onInterceptEvent(code: Int): Result<Any>
    val saveToken: String
}
