/*
 * Resolves the factory only on invoke. Reading owner.value at that point initialises the Lazy
 * owner if nothing has read it yet. An owner that does not implement
 * HasDefaultViewModelProviderFactory, such as a plain ViewModelStoreOwner, yields the fragment's
 * default factory.
 */
package net.valvarex.harvest.search.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 提供 ViewModel 工厂：优先使用 owner 的默认工厂，否则使用 Fragment 的默认工厂
 */
class SearchHistoryFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        val factory = storeOwner as? HasDefaultViewModelProviderFactory
        return factory?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
