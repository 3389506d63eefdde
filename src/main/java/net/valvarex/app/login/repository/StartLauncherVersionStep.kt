/*
 * A launcher step that checks for updates against the fixed version 1.8.0 and returns the raw
 * Result without recording upgradeInfo.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.VersionItem
import net.valvarex.http.entity.Result

internal class StartLauncherVersionStep :
    suspend (CoroutineScope) -> Result<VersionItem> {

    override suspend fun invoke(scope: CoroutineScope): Result<VersionItem> {
        return LauncherRepository.apiService.checkVersion("1.8.0")
    }
}
