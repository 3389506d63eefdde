/*
 * Returns the extras from the given producer when there is one and it yields non-null, and
 * otherwise the host activity's default creation extras. requireActivity throws if the fragment is
 * not attached.
 */
package net.valvarex.harvest.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class HomeFragmentActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
