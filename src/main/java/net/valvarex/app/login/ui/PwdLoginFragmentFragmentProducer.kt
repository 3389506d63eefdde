/*
 * Returns the fragment it was built with on every call.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment

class PwdLoginFragmentFragmentProducer(val fragment: Fragment): () -> Fragment{
    override fun invoke(): Fragment {
        return fragment
    }
}
