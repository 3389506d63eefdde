/*
 * Returns the view model store of the lazily resolved owner. The first call is what triggers owner
 * resolution.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PwdLoginFragmentViewModelStoreProducer(private val lazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
