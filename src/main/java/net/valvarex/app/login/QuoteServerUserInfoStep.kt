/*
 * Wraps HttpService.getCustomerInfo as a suspending function of CoroutineScope returning the
 * user-info Result; the scope argument is unused.
 */
package net.valvarex.app.login

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.UserResItem
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpService

internal class QuoteServerUserInfoStep(
    private val service: HttpService
) : suspend (CoroutineScope) -> Result<UserResItem> {

    override suspend fun invoke(scope: CoroutineScope): Result<UserResItem> =
        service.getCustomerInfo()
}
