/*
 * The activity is looked up on each invoke, so this throws via requireActivity if the fragment is
 * detached at that time.
 */
package net.valvarex.app.user.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

// Supplies the hosting activity's default view-model factory.
class ResetPwdFragmentActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
