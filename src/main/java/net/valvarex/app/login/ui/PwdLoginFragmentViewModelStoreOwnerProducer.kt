/*
 * Delegates to the given function on each call, so a fresh owner lookup happens every time.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.ViewModelStoreOwner

class PwdLoginFragmentViewModelStoreOwnerProducer(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke()
    }
}
