/*
 * Calls the wrapped owner function on every invoke; no result is cached here.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.ViewModelStoreOwner

class TradeLoginFragmentViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
