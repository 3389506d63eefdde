/*
 * Hands back the activity's default view model factory on each call, with no owner lookup and no
 * fallback.
 */
package net.valvarex.app.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class LauncherActivityViewModelFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
