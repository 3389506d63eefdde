/*
 * Builds one HttpService for the app and caches it. The service is wired to HttpApi's shared
 * instance and to a callback that supplies localized error text, the stored token and handling for
 * specific server codes. apiService creates the service on its first read and returns the cached
 * one after that. updateUrl clears the cache, points HttpApi at a new URL, then rebuilds through
 * apiService, so later reads use the new base. When the server returns code 100211, the callback
 * builds an encrypted token request; codes 990151 and 30231 become local broadcasts.
 */
package net.valvarex.remote

import android.content.Intent
import android.util.Pair
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.ApiRequest
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.EncryptUtil
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.SimpleApplication

object HttpBuilder {
    /**
     * Stays null until apiService is first read, and again right after updateUrl; only apiService
     * fills it.
     */
    private var httpService: HttpService? = null
    val apiService: HttpService
        get() {
            if (httpService == null) {
                httpService = HttpService(
                    HttpApi.getInstance(),
                    object : DZServiceCallback { // 错误消息回调
                        override fun getErrorMsg(code: Int): String? {
                            // A message id of 0 means ResourceConfig has no text for this code, so
                            // null is returned instead of looking up a string.
                            val msgId = ResourceConfig.getErrorMsgId(code)
                            return if (msgId != 0) UIUtils.getString(
                                LoginRepository.context,
                                msgId
                            ) else null
                        }

                        // 存储Token获取回调
                        override val saveToken: String
                            get() = LoginRepository.getSaveToken()

                        // 拦截事件处理
                        override fun onInterceptEvent(code: Int): Result<Any> {
                            if(code == 100211) { // 重新获取Token
                                val header = mutableMapOf<String, String>()
                                header["Content-Type"] = "text/plain"
                                // The pair's first value goes to HttpService.setReqKey, and its
                                // second value becomes the request payload, which is asserted
                                // non-null below.
                                val rsaPair: Pair<String?, String?> = EncryptUtil.encryptFixedByRSA(AppManager.RSAPublicKey)
                                HttpService.setReqKey(rsaPair.first)
                                val body = AppManager.uniformUserUrl + "gateway/security/getToken"
                                val api = ApiRequest("req_enc_token", body, header, rsaPair.second!!)
                                // Result code 0 carries the ApiRequest as data for the service to
                                // send in place of the intercepted response.
                                return Result(0, "", api)
                            }
                            // Every other code gets a default Result with no request attached.
                            return Result()
                        }

                        // 离线事件处理
                        override fun onOfflineEvent(code: Int, msg: String): Boolean {
                            when (code) {
                                990151 -> {
                                    val intent = Intent("action.USER_OFFLINE")
                                    intent.putExtra("key_msg", msg)
                                    AppUtil.sendLocalBroadcast(SimpleApplication.getApp(), intent)
                                }

                                30231 -> {
                                    // The trade token is cleared before the broadcast goes out, so
                                    // receivers already see no saved token.
                                    TradeManager.saveTradeToken("")
                                    val intent = Intent("action.TRADE_OFFLINE")
                                    intent.putExtra("key_msg", msg)
                                    AppUtil.sendLocalBroadcast(SimpleApplication.getApp(), intent)
                                }
                            }
                            // Returns false for every code, including the two handled above.
                            return false
                        }

                        // 是否拦截服务器返回
                        override fun isInterceptResponse(code: Int): Boolean {
                            // Must stay in step with onInterceptEvent, which builds a request only
                            // for this same code.
                            return code == 100211
                        }

                    })
            }
            return httpService!!
        }

    /**
     * Read from the app settings on every access, so a changed setting shows up without rebuilding
     * the service.
     */
    val tradeGateWay: String
        get() = AppManager.appSetting.tradeUrl

    fun updateUrl(url: String): HttpService {
        // Clearing first makes apiService build a new HttpService around the updated HttpApi
        // instead of returning the old one.
        httpService = null
        HttpApi.updateUrl(url)
        return apiService
    }
}
