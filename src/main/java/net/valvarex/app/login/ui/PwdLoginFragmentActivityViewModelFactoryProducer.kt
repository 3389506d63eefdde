/*
 * Supplies the hosting activity's default factory rather than the fragment's. requireActivity
 * throws if no activity is attached.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PwdLoginFragmentActivityViewModelFactoryProducer(val fragment: Fragment): () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
