/*
 * Returns the caller's extras when a producer is given. Otherwise it takes the hosting activity's
 * default creation extras via requireActivity, which throws if the fragment is detached.
 */
package net.valvarex.app.login.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class PwdLoginFragmentActivityCreationExtrasProducer(val producer: (() -> CreationExtras)?, val fragment: Fragment) : () -> CreationExtras{

    override fun invoke(): CreationExtras {
        val extra = producer?.invoke()
        if (extra != null) {
            return extra
        }

        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
