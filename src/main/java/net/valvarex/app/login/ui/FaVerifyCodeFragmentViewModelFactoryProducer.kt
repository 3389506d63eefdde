/*
 * Produces a view model factory on demand. The owner is resolved through its Lazy only at call
 * time, so constructing this producer creates nothing.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FaVerifyCodeFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Prefer the owner's default factory, fall back to the fragment's.
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        // A failed as? cast yields null, so the fragment's factory is used in that case too.
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
