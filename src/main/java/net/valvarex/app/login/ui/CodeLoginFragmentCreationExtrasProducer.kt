/*
 * The Lazy owner is resolved only when no producer was passed. A supplied extras source therefore
 * never forces the owner to be created.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 优先使用传入的extras，否则取持有者的默认extras，都没有时返回空
 */
class CodeLoginFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        if (factory != null) {
            return factory.defaultViewModelCreationExtras
        }
        // Reached when the owner lacks the interface; CreationExtras.Empty carries no entries.
        return CreationExtras.Empty
    }
}
