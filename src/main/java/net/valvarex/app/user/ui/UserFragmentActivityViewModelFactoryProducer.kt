/*
 * Gives the activity's default factory on each call; requireActivity throws if the fragment is
 * detached.
 */
package net.valvarex.app.user.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class UserFragmentActivityViewModelFactoryProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
