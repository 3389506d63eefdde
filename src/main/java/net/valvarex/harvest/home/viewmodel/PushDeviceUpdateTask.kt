package net.valvarex.harvest.home.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Registers the device for push notifications when a token is present.
 */
internal class PushDeviceUpdateTask(
    private val accessToken: String?,
    private val viewModel: HomeViewModel,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val str = accessToken
        // A null, empty or whitespace-only token skips the request, so nothing is sent.
        if (!str.isNullOrBlank()) {
            viewModel.apiService.updateDeviceForPush(str, type)
        }
    }
}
