/*
 * Picks the view model factory for a lazily resolved store owner. It uses the owner's default
 * factory when the owner implements the interface, and otherwise the fragment's factory.
 */
package net.valvarex.app.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class LoginExtLogoutViewModelFactoryProducer(
    private val fragment: Fragment,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Reading lazy.value resolves the owner on the first call and reuses it afterwards.
        val viewModelStoreOwner = lazy.value
        // If the owner implements the interface but its factory is null, the elvis still falls
        // back to the fragment's factory.
        return if (viewModelStoreOwner is HasDefaultViewModelProviderFactory)
            viewModelStoreOwner.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        else
            fragment.defaultViewModelProviderFactory
    }
}
