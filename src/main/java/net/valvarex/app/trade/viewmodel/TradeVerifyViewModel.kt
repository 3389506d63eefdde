/*
 * Serves the trade verification screen. init stores the application context and loads the
 * biometric type saved for the current trade account, and changeBiometricType writes a new one
 * back under that account. Password checks and trade requests report through callbacks run in
 * viewModelScope, while downloadStatement writes a statement PDF on the IO dispatcher and
 * publishes the outcome through downloadResult.
 */
package net.valvarex.app.trade.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.valvarex.app.R
import net.valvarex.app.utils.AccountUtil
import net.valvarex.common.manager.TradeManager
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpBuilder
import net.valvarex.toolkit.common.SimpleApplication
import org.json.JSONObject
import java.io.File

/**
 * 交易验证：交易验证方式（0-交易密码，1-指纹，2-人脸）、交易密码校验与交易请求提交
 */
class TradeVerifyViewModel : ViewModel() {

    private val apiService get() = HttpBuilder.apiService

    val biometricType = MutableLiveData<Int>()

    // 结单下载结果：成功时 message 为文件路径
    val downloadResult = MutableLiveData<Result<String>>()

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
        biometricType.value = AccountUtil.getBiometricType(context, TradeManager.tradeAccount)
    }

    fun changeBiometricType(type: Int) {
        // Skipped silently until init has stored a context.
        context?.let { AccountUtil.saveBiometricType(it, TradeManager.tradeAccount, type) }
    }

    fun checkTradePwd(pwd: String, callback: (Boolean, Int, String) -> Unit) {
        viewModelScope.launch {
            val result = apiService.checkTradePwd(pwd)
            // A null server message reaches the callback as an empty string.
            callback(result.isSuccessful, result.code, result.message ?: "")
        }
    }

    fun sendRequest(function: String, params: JSONObject?, callback: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            val result = apiService.sendTradeRequest(function, params)
            callback(result.isSuccessful, result.message ?: "")
        }
    }

    /**
     * 下载电子结单（交易网关 queryStatement），有存储权限时存入外部下载目录，否则存入应用目录
     */
    fun downloadStatement(what: String, type: String, hasPermission: Boolean) {
        // Falls back to the application object when init was never called.
        val ctx = context ?: SimpleApplication.getApp()
        viewModelScope.launch {
            val headers = mapOf("token" to apiService.tokenAsParam, "sessionId" to TradeManager.tradeSession, "function" to "queryStatement")
            val path = withContext(Dispatchers.IO) {
                try {
                    val body = apiService.api.queryStatement(HttpBuilder.tradeGateWay, headers,
                        mutableMapOf("statementDate" to what, "statementType" to type)) ?: return@withContext null
                    // The external files directory is tried only with permission, and a null
                    // result from it falls back to internal storage.
                    val dir = if (hasPermission) ctx.getExternalFilesDir("pdf") ?: File(ctx.filesDir, "pdf") else File(ctx.filesDir, "pdf")
                    dir.mkdirs()
                    // The name depends only on date and type, so downloading the same statement
                    // again overwrites the file; e.g. what A and type B give statement_A_B.pdf.
                    val file = File(dir, "statement_${what}_$type.pdf")
                    body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.absolutePath
                } catch (e: Exception) {
                    null
                }
            }
            // This runs on the launching dispatcher again after withContext, so value is set
            // directly; a null path from a missing body or any exception becomes -1 with the
            // localized failure text.
            downloadResult.value = if (path != null) Result(0, path) else Result(-1, ctx.getString(R.string.download_fail))
        }
    }
}
