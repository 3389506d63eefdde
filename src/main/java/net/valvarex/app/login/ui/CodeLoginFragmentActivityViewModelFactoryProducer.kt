/*
 * Each call goes through requireActivity, which throws if the fragment has no activity at that
 * moment. The factory returned is the activity's, not the fragment's.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 提供所属Activity的默认ViewModel工厂
 */
class CodeLoginFragmentActivityViewModelFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
