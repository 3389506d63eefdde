/*
 * Returns the activity's ViewModelStore as a zero-arity Lambda, usable wherever a no-argument
 * store producer is taken. View models placed there last as long as that store.
 */
package net.valvarex.harvest.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's view model store.
 */
class MainActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
