/*
 * Wraps HttpService.getCustomerAllSetting as a suspending function of CoroutineScope returning the
 * settings-list Result; the scope argument is not used.
 */
package net.valvarex.app.login

import kotlinx.coroutines.CoroutineScope
import net.valvarex.app.entity.SettingItem
import net.valvarex.http.entity.Result
import net.valvarex.remote.HttpService

internal class QuoteServerAllSettingStep(
    private val service: HttpService
) : suspend (CoroutineScope) -> Result<List<SettingItem>> {

    override suspend fun invoke(scope: CoroutineScope): Result<List<SettingItem>> =
        service.getCustomerAllSetting()
}
