/*
 * Decides on each call, in order: the producer's extras when the producer exists and returns
 * non-null, then the owner's default extras if the owner implements
 * HasDefaultViewModelProviderFactory, else CreationExtras.Empty. Only the second step reads the
 * lazy owner.
 */
package net.valvarex.app.user.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Supplies creation extras from the given producer, else from the owner's defaults. */
class FootprintFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        val factory = owner.value as? HasDefaultViewModelProviderFactory
        return factory?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
