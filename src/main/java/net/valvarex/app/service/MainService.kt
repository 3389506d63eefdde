/*
 * Runs a polling loop on a JobIntentService background worker. startWork sets the shared running
 * flag and enqueues the work, and onHandleWork then loops every five seconds while that flag stays
 * true. Each pass launches a coroutine asking the HTTP service to check the login token, but only
 * for a logged-in, non-overdue account with a non-empty token. Every 60th pass it sends a local
 * broadcast asking for a trade-token check, if the app setting allows it. stopWork clears the
 * flag, so the loop ends after its current sleep; an intent without a job name skips the loop
 * entirely.
 */
package net.valvarex.app.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.AppUtil
import net.valvarex.common.manager.AppManager
import net.valvarex.http.DZHttpService
import net.valvarex.remote.HttpBuilder
import net.valvarex.remote.HttpService
import net.valvarex.toolkit.log.LogUtils

class MainService : JobIntentService() {

    private var apiService: HttpService? = null

    private var tickCount = 0
    private var job: Job? = null

    private fun isGuest() = AccountUtil.isGuest(this)

    //检测token
    //如果登入了才检测token
    private fun checkToken2() {
        if (!isGuest() && !AccountUtil.isOverdue() && DZHttpService.token != "") {
            job = GlobalScope.launch {
                LogUtils.DEBUG.d("MainService", "checkToken()")
                apiService?.checkToken()
            }
        }
    }

    //交易登入状态，5分钟检测一次
    private fun checkTradeToken() {
        if (AppManager.appSetting.isCheckTradeTokenEnable) {
            AppUtil.sendLocalBroadcast(this, "action.CHECK_TRADE_TOKEN")
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.DEBUG.d("MainService", "(${hashCode()})onCreate()")
        // Set here so it exists before onHandleWork runs; checkToken2 calls it null-safely in any
        // case.
        this.apiService = HttpBuilder.apiService
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.DEBUG.d("MainService", "(${hashCode()})onDestroy()")
        this.job?.cancel()
    }

    override fun onHandleWork(intent: Intent) {
        LogUtils.DEBUG.d("MainService", "(${hashCode()})onHandleWork=>>start")
        val jobName = intent.getStringExtra(JOB_NAME)
        // A null or empty job name falls straight through to the finish log without polling.
        if (!jobName.isNullOrEmpty()) {
            while (running) {
                checkToken2()
                // With a 5-second sleep per pass, 60 passes make 300 seconds, which is the
                // five-minute trade-token interval; the counter then resets to zero.
                tickCount++
                if (tickCount >= 60 * 1) {
                    LogUtils.DEBUG.d("MainService", "(${hashCode()})onHandleWork=>>jobName=${jobName}=>>[${tickCount}]")
                    tickCount = 0
                    checkTradeToken()
                }
                Thread.sleep(5 * 1000L)
            }
        }
        LogUtils.DEBUG.d("MainService", "(${hashCode()})onHandleWork=>>finish")
    }

    companion object {

        const val JOB_ID = 10086
        const val JOB_NAME = "job_name"
        /**
         * Volatile so the worker thread's loop sees a write made by stopWork on another thread.
         */
        @Volatile
        private var running = true

        fun startWork(context: Context, intent: Intent) {
            // Reset before enqueueing, because an earlier stopWork would otherwise end the new
            // loop on its first check.
            running = true
            enqueueWork(context, MainService::class.java, JOB_ID, intent)
        }

        fun stopWork() {
            running = false
        }
    }
}
