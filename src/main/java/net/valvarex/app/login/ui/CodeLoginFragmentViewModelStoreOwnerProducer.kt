/*
 * Wraps another owner function and calls it again on each invoke, caching nothing.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.ViewModelStoreOwner

class CodeLoginFragmentViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
