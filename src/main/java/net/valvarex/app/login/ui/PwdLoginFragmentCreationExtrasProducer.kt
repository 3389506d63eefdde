/*
 * Chooses creation extras in three steps: the caller's producer result first, then the lazily
 * resolved owner's default extras, and finally CreationExtras.Empty when the owner lacks the
 * factory interface.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelStoreOwner

class PwdLoginFragmentCreationExtrasProducer(private val producer: (() -> CreationExtras)?, private val lazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras{

    override fun invoke(): CreationExtras {

        val extra = producer?.invoke()
        if (extra != null) {
            return extra
        }

        // The owner is resolved only if the producer is absent or returned null.
        val owner = lazy.value
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
