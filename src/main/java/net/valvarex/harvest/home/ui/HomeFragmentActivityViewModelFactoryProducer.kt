/*
 * Returns the default ViewModel factory of the fragment's host activity, read anew at each call.
 * It throws when the fragment is not attached.
 */
package net.valvarex.harvest.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class HomeFragmentActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
