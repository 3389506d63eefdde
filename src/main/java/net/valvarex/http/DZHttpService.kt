/*
 * Runs Retrofit calls to arbitrary URLs and turns thrown exceptions into Result error codes, with
 * a suspend path through the shared DZBaseApi and a blocking path through DZBaseApi2. Both paths
 * run the call and ask the optional DZServiceCallback whether the response code needs an intercept
 * request. If it does, they send that request and, on success, repeat the original call once. The
 * last request sent is kept in requestImp, while token, sToken and sKey live in the companion and
 * are shared by all instances.
 */
package net.valvarex.http

import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonIOException
import net.valvarex.http.callback.DZServiceCallback
import net.valvarex.http.entity.ApiRequest
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.EncryptUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

open class DZHttpService(val callback: DZServiceCallback? = null) {
    companion object {
        const val EMPTY = 2018
        const val SUCCESS = 0
        const val ERROR = -2018

        /**
         * Client-side failure codes; toErrorCode only produces ERR_TIMEOUT, ERR_BAD_URL,
         * ERR_PARSE, ERR_COROUTINES_CANCEL, ERR_NO_CONNECTION, ERR_RESPONSE and ERR_SERVER.
         */
        const val ERR_RESPONSE = -1
        const val ERR_AUTH_FAILURE = -102025
        const val ERR_BAD_URL = -102021
        const val ERR_NO_CONNECTION = -102022
        const val ERR_PARSE = -102024
        const val ERR_PARAMS = -102029
        const val ERR_TIMEOUT = -102023
        const val ERR_COROUTINES_CANCEL = -102030
        const val ERR_SERVER = -102026
        const val ERR_PARSE_EXCEPTION = -102027
        const val ERR_SOCKET = -102028

        /**
         * Held in the companion, so a value set through updateToken is seen by every instance.
         */
        var token = ""
            private set
        var sToken = ""
            private set
        /**
         * AES material: the first 16 characters are the key and the rest the IV, as split by
         * setEncParams and encrypt.
         */
        private var sKey = ""
        const val TYPE_TOKEN = "TOKEN"
        fun updateToken(t: String) {
            token = t
        }
    }

    /**
     * Falls back to the callback's saved token while no token has been set, and yields an empty
     * string when there is neither.
     */
    val tokenAsParam: String
        get() {
            return if (token == "") {
                callback?.saveToken ?: ""
            } else {
                token
            }
        }

    /**
     * Last request sent; sendRequest and sendRequest2 overwrite it when given a request and resend
     * it when given null.
     */
    var requestImp: ApiRequest = ApiRequest("", "")


    private fun Exception.toErrorCode(): Int {
        // Order matters: ConnectException and SocketTimeoutException are IOException subclasses,
        // so they must be matched before the IOException branch that yields ERR_RESPONSE.
        return when (this) {
            is TimeoutException -> ERR_TIMEOUT
            is MalformedURLException -> ERR_BAD_URL
            is JsonIOException -> ERR_PARSE
            is CancellationException -> ERR_COROUTINES_CANCEL
            is ConnectException -> ERR_NO_CONNECTION
            is SocketTimeoutException -> ERR_TIMEOUT
            is IOException -> ERR_RESPONSE
            else -> ERR_SERVER
        }
    }

    suspend fun <T> handleRequest(
        tag: String = "",
        isErrorIntercept: Boolean = false,
        action: suspend () -> Result<T>
    ): Result<T> {
        if (HttpConfig.isLog) {
            Log.e("Uniform", "handleRequest Thread>>${Thread.currentThread().name}/ req=$tag")
        }
        try {
            var responseAll: Result<T> = action.invoke()
            var code = responseAll.code
            //拦截回调
            if (callback?.isInterceptResponse(code) == true) {
                // The intercept event's data is sent as a new request if it is an ApiRequest;
                // otherwise the cast gives null and requestImp is resent. Sending replaces
                // requestImp, so handleInterceptResult sees the intercept request's type.
                var responseIntercept = callback.onInterceptEvent(code).data
                    .let { sendRequest(it as? ApiRequest) }
                handleInterceptResult(requestImp.type, responseIntercept)
                // Only a successful intercept repeats the original action, and only once;
                // otherwise the first response is kept.
                responseAll = when (responseIntercept.isSuccessful) {
                    true -> action.invoke()
                    else -> responseAll
                }
            }
            // Callers that handle errors themselves pass isErrorIntercept to skip the offline
            // event.
            if (!isErrorIntercept) {
                callback?.onOfflineEvent(code, responseAll.message)
            }
            return responseAll
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception becomes a Result whose code comes from toErrorCode and whose message
            // is the callback's text for that code, or else the exception's message.
            return Result<T>().also {
                it.code = e.toErrorCode().also { code ->
                    it.message = callback?.getErrorMsg(code) ?: e.message
                }
            }
        }
    }

    /**
     * Hook for subclasses, run after each intercept request with the type of requestImp at that
     * point; the base does nothing.
     */
    open fun handleInterceptResult(reqType: String, result: Result<Any>) {

    }

    /**
     * Blocking variant with offline events left enabled.
     */
    fun <T> handleRequest(tag: String = "", call: Call<Result<T>>): Result<T> {
        return handleRequest(tag, false, call)
    }

    fun <T> handleRequest(
        tag: String = "",
        isErrorIntercept: Boolean = false,
        call: Call<Result<T>>
    ): Result<T> {
        if (HttpConfig.isLog) {
            Log.e("Uniform", "handleRequest Thread>>${Thread.currentThread().name}/ req=$tag")
        }
        val response: Response<Result<T>>
        try {
            // Blocks the calling thread until the response arrives.
            response = call.execute()
            // A missing body leaves the Result at its defaults instead of failing.
            val responseAll = Result<T>().also {
                response.body()?.let { r ->
                    it.code = r.code
                    it.message = r.message
                    it.data = r.data
                }
            }
            var code = responseAll.code
            //拦截回调
            if (callback?.isInterceptResponse(code) == true) {
                var responseIntercept = callback!!.onInterceptEvent(code).data
                    .let { sendRequest2(it as? ApiRequest) }
                handleInterceptResult(requestImp.type, responseIntercept)
                if (responseIntercept.isSuccessful()) {
                    // a Call can only be executed once, so the retry runs on a copy
                    call.clone().execute().body()?.let { r ->
                        responseAll.code = r.code
                        responseAll.message = r.message
                        responseAll.data = r.data
                    }
                }
            }
            if (!isErrorIntercept) {
                callback?.onOfflineEvent(code, responseAll.message)
            }
            return responseAll
        } catch (e: Exception) {
            e.printStackTrace()
            return Result<T>().also {
                it.code = e.toErrorCode().also { code ->
                    it.message = callback?.getErrorMsg(code) ?: e.message
                }
            }
        }
    }

    /**
     * 适用于同步请求接口
     * 注意与DZBaseApi2.kt一一对应,记得替换所有
     */
    fun sendRequest2(request: ApiRequest? = null): Result<Any> {
        request?.let {
            requestImp = it.copy()
        }
        // A fresh DZBaseApi2 service is built on each call, unlike the cached DZBaseApi instance.
        val service = DZHttpBuilder.create(DZBaseApi2::class.java)
        // An empty body is replaced by an empty JSON object, so the request carries at least "{}".
        val body = if (requestImp.body == "") JSONObject().toString() else requestImp.body
        val requestBody = body.toRequestBody()
        val result = when (requestImp.isPost) {
            true -> service.postApi(requestImp.url, requestImp.headers, requestBody)
            false -> service.getApi(requestImp.url, requestImp.headers, requestBody)
        }
        return handleRequest(call = result)
    }

    /**
     * 注意与DZBaseApi.kt一一对应,记得替换所有
     */
    suspend fun sendRequest(request: ApiRequest? = null): Result<Any> {
        request?.let {
            requestImp = it.copy()
        }
        val service = DZBaseApi.instance
        val body = if (requestImp.body == "") JSONObject().toString() else requestImp.body
        val requestBody = body.toRequestBody()
        // The request is captured so that a retry inside handleRequest resends this request even
        // after the intercept request has replaced requestImp.
        val req = requestImp
        return handleRequest(action = {
            when (req.isPost) {
                true -> service.postApi(req.url, req.headers, requestBody)
                false -> service.getApi(req.url, req.headers, requestBody)
            }
        })
    }

    /**
     * Name passed to DZHttpBuilder.updateDecParams; subclasses override it to select their
     * configuration.
     */
    open fun getServiceConfigName(): String = ""

    /**
     * 参数加密
     */
    fun String.inSHA256(): String {
        // Returns the input unchanged when EncryptUtil gives null.
        return EncryptUtil.encryptSHA(this, 256) ?: this
    }

    val isEncTokenEnable: Boolean get() = !TextUtils.isEmpty(sToken)

    fun String.encrypt(): String {
        return when {
            // Encrypts only when encryption is enabled, a token is set and the key is longer than
            // 16 characters; a 32-character key gives a 16-character AES key and a 16-character
            // IV. In every other case the text is returned as is.
            HttpConfig.isEncEnable && sKey.length > 16 && !TextUtils.isEmpty(sToken) -> {
                val key = sKey.substring(0, 16)
                val iv = sKey.substring(16)
                EncryptUtil.encryptByAes(this, key, iv)
            }
            else -> this
        }

    }

    /**
     * Stores token and key for all instances and registers the same key/IV split with
     * DZHttpBuilder for decryption; a key shorter than 16 characters makes substring throw.
     */
    fun setEncParams(token: String, key: String) {
        sToken = token
        sKey = key
        val aesKey = key.substring(0, 16)
        val iv = key.substring(16)
        DZHttpBuilder.updateDecParams(getServiceConfigName(), Pair(aesKey, iv))
    }

    fun toRequestBody(body: String): RequestBody {
        // Unlike the bodies built in sendRequest and sendRequest2, this one carries an
        // application/json content type.
        return body.toRequestBody("application/json".toMediaTypeOrNull())
    }

}
