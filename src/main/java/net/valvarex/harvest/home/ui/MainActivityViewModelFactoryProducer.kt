/*
 * Returns the activity's default ViewModel factory each time it is called. It extends Kotlin's
 * Lambda with arity 0, so it can be passed wherever a no-argument function that produces a factory
 * is expected.
 */
package net.valvarex.harvest.home.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's default view model factory.
 */
class MainActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
