package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope

internal class LauncherRepositoryStartLauncherClosure2x1 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LauncherRepository.refreshEncryptToken()
    }
}
