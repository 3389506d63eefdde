/*
 * Each invoke returns the same fragment it was constructed with, doing no lookup.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment

/**
 * 以fragment自身作为ViewModelStore的持有者
 */
class CodeLoginFragmentFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
