/*
 * Reaches the factory through requireActivity, so invoking it while the fragment has no activity
 * throws an IllegalStateException.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the hosting activity's default view model factory.
class BindPhoneFragmentActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
