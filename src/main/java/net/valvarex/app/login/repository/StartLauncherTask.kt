/*
 * Runs the startup sequence in the caller's coroutine scope and returns the navigation events to
 * follow. Config, startup picture, version and token steps start concurrently, and the first three
 * are awaited in turn. Each outcome appends event strings to the shared
 * LauncherRepository.nextStepEvents, and that same list is returned; earlier entries are not
 * cleared here.
 */
package net.valvarex.app.login.repository

import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.app.entity.StartupPictureItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.app.utils.AccountUtil
import net.valvarex.http.DZHttpService
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.log.LogUtils

/**
 * Startup routine: loads config, startup picture and version info in parallel,
 * then checks the saved token and collects the navigation events to follow.
 */
internal class StartLauncherTask : suspend (CoroutineScope) -> List<String> {
    override suspend operator fun invoke(scope: CoroutineScope): List<String> = with(scope) {
        // Coroutines started for app startup.
        val config: Deferred<Result<AppConfigItem>> = async(block = StartLauncherConfigStep())
        val image: Deferred<Result<StartupPictureItem>> = async(block = StartLauncherPictureStep())
        val version: Deferred<Result<VersionItem>> = async(block = StartLauncherVersionStep())
        // Coroutine started for sync startup events.
        async(block = StartLauncherTokenStep())
        // Get app config item.
        with(config.await()) {
            // Config is saved only when the call succeeded and carried data; a failure or an empty
            // body clears the stored config instead.
            if (isSuccessful && null != data) {
                LauncherRepository.saveConfig(data)
            } else {
                LauncherRepository.clearConfig()
            }
        }
        // Both are awaited together, so picture and version requests overlap while config is
        // handled.
        val imageResult = image.await()
        val versionResult = version.await()
        // Get startup picture item.
        with(imageResult) {
            if (isSuccessful) {
                // A successful response still yields has_no_startup_diagram when loadSplashImages
                // returns false.
                if (LauncherRepository.loadSplashImages(data)) {
                    LauncherRepository.nextStepEvents.add("show_startup_diagram")
                } else {
                    LauncherRepository.nextStepEvents.add("has_no_startup_diagram")
                }
            } else {
                LauncherRepository.nextStepEvents.add("has_no_startup_diagram")
            }
        }
        // Get version item.
        with(versionResult) {
            // The upgrade event is added alongside the others; the token check below still runs.
            if (isSuccessful && LauncherRepository.isUpgradeRequired(data)) {
                LauncherRepository.nextStepEvents.add("show_upgrade_page")
            }
        }
        val saveToken = LoginRepository.getSaveToken()
        val isAutoLoginEnable = LauncherRepository.isAutoLoginAllowed()
        // A missing token or disabled auto-login both lead to login, but only disabled auto-login
        // wipes the stored token; an empty token with auto-login allowed leaves storage untouched.
        if (TextUtils.isEmpty(saveToken) || !isAutoLoginEnable) {
            if (!isAutoLoginEnable) {
                AccountUtil.saveUniformToken(LauncherRepository.context, "")
            }
            LauncherRepository.nextStepEvents.add("show_login_page")
            return LauncherRepository.nextStepEvents
        }
        // The network check runs only when a token exists and auto-login is allowed.
        val result = LauncherRepository.apiService.checkToken()
        return if (result.isSuccessful) {
            LauncherRepository.nextStepEvents.add("show_main_page")
            // The saved token is given to the HTTP service before autoLogin runs.
            DZHttpService.updateToken(saveToken)
            LauncherRepository.autoLogin()
            LauncherRepository.nextStepEvents
        } else {
            // A rejected token is wiped, so later launches go straight to login without checking
            // it again.
            AccountUtil.saveUniformToken(LauncherRepository.context, "")
            LauncherRepository.nextStepEvents.add("show_login_page")
            LogUtils.DEBUG.d("LauncherRepository", "add(EVENT_SHOW_LOGIN_PAGE)=[saveToken=***, isAutoLoginEnable=${isAutoLoginEnable}]");
            LauncherRepository.nextStepEvents
        }
    }
}
