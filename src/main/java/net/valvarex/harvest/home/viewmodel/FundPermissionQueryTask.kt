package net.valvarex.harvest.home.viewmodel

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.login.repository.TradeRepository
import net.valvarex.common.manager.TradeManager

/**
 * Queries the fund permission of the current trade account.
 */
internal class FundPermissionQueryTask : suspend (CoroutineScope) -> Unit {

    /**
     * The trade account is read from TradeManager when the task runs, not when it is created.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        TradeRepository.queryFundPermission(TradeManager.tradeAccount)
    }
}
