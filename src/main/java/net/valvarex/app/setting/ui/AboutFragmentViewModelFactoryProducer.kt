/*
 * The owner is resolved from its Lazy only at invoke time, so building the producer creates
 * nothing. A failed cast and a null factory both end at the fragment's factory.
 */
package net.valvarex.app.setting.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 默认的ViewModel工厂：优先使用owner提供的默认工厂，否则使用Fragment的默认工厂。
 */
class AboutFragmentViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val storeOwner = owner.value
        return (storeOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
