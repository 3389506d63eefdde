/*
 * Resolves the lazy owner on each call and runs two checks, first the interface cast and then the
 * null factory. Only when either check fails does it settle on the fragment's own factory.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the owner's default factory, falling back to the fragment's one. */
class BindTradeFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        // Despite its name, factory holds the owner itself, not a factory. It is null when the
        // owner lacks the interface.
        val factory = if (storeOwner is HasDefaultViewModelProviderFactory) storeOwner else null
        if (factory != null) {
            val defaultViewModelProviderFactory: ViewModelProvider.Factory? = factory.defaultViewModelProviderFactory
            if (defaultViewModelProviderFactory != null) {
                return defaultViewModelProviderFactory
            }
        }
        // Reached when the owner lacks the interface or its default factory is null.
        return fragment.defaultViewModelProviderFactory
    }
}
