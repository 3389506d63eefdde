/*
 * Returns the owner's default view model factory when the owner implements the interface and
 * supplies one. Otherwise it returns the fragment's own default factory.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PwdLoginFragmentViewModelFactoryProducer(private val fragment: Fragment, private val lazy: Lazy<ViewModelStoreOwner>): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        // Resolving the Lazy here rather than in the constructor defers the owner lookup until the
        // first invoke.
        val owner = lazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
