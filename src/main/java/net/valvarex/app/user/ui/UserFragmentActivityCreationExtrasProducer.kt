/*
 * Uses the producer's extras when it gives non-null, else the activity's default extras;
 * requireActivity throws when the fragment is detached.
 */
package net.valvarex.app.user.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class UserFragmentActivityCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?,
                                          private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
