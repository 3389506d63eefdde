/*
 * Checked on each call: non-null extras from the producer first, then the owner's default extras
 * when it has a default factory, else CreationExtras.Empty.
 */
package net.valvarex.app.user.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// 为 UserInfoFragment 的 viewModels 提供 CreationExtras
internal class UserInfoFragmentCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)
        ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
