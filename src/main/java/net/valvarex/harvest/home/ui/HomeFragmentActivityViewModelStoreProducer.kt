/*
 * Returns the host activity's ViewModelStore, so view models kept there are shared with the
 * activity and outlive the fragment. It throws if the fragment is detached.
 */
package net.valvarex.harvest.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class HomeFragmentActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
