/*
 * A launcher step that refreshes the encryption token. The repository skips this unless encrypted
 * requests are enabled.
 */
package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope

internal class StartLauncherTokenStep : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LauncherRepository.refreshEncryptToken()
    }
}
