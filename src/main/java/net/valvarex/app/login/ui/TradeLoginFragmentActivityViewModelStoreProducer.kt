/*
 * Returns the hosting activity's view model store, so view models obtained with it are scoped to
 * the activity rather than the fragment.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class TradeLoginFragmentActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
