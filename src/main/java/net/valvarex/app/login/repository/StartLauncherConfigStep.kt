/*
 * A launcher step that fetches the app configuration through the repository's current apiService
 * and returns the raw Result to the caller.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.AppConfigItem
import net.valvarex.http.entity.Result

internal class StartLauncherConfigStep :
    suspend (CoroutineScope) -> Result<AppConfigItem> {

    override suspend fun invoke(scope: CoroutineScope): Result<AppConfigItem> {
        return LauncherRepository.apiService.getAppConfig()
    }
}
