/*
 * Supplies a view model factory for a fragment whose store owner is lazy: nothing is resolved at
 * construction, and the owner is read on each invoke.
 */
package net.valvarex.app.user.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ModifyPwdFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Forces the lazy owner if it has not been created yet.
        val owner = ownerLazy.value
        val factory = owner as? HasDefaultViewModelProviderFactory
        // Prefer the owner's default factory, otherwise fall back to the fragment's own
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
