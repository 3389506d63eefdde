/*
 * Returns the activity's own view model store, so view models held there live as long as that
 * store.
 */
package net.valvarex.app.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LauncherActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
