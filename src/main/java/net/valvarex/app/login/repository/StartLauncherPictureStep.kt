/*
 * A launcher step that requests the startup picture data through the repository's current
 * apiService and returns the unprocessed Result.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.StartupPictureItem
import net.valvarex.http.entity.Result

internal class StartLauncherPictureStep :
    suspend (CoroutineScope) -> Result<StartupPictureItem> {

    override suspend fun invoke(scope: CoroutineScope): Result<StartupPictureItem> =
        LauncherRepository.apiService.geStartupDiagram()
}
