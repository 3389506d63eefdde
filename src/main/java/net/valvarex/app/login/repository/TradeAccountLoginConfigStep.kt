package net.valvarex.app.login.repository

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.login.checkConfig

// Runs the config check against the current trade API service
internal class TradeAccountLoginConfigStep : suspend (CoroutineScope) -> Unit {
    /**
     * This uses TradeRepository's service, where the other login tasks use LoginRepository's.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        TradeRepository.apiService.checkConfig()
    }
}
