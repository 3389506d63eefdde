/*
 * The owner is read from its Lazy on every invoke, and after the first read Lazy hands back the
 * same instance.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 优先使用持有者的默认工厂，否则使用fragment的默认工厂
 */
class CodeLoginFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        // An owner that implements the interface but returns a null factory also falls through to
        // the fragment's factory.
        factory?.defaultViewModelProviderFactory?.let { return it }
        return fragment.defaultViewModelProviderFactory
    }
}
