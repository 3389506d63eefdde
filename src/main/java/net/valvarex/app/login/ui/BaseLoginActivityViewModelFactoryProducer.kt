/*
 * Returns the activity's default view model factory each time it is invoked, with no owner lookup
 * and no fallback.
 */
package net.valvarex.app.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 提供Activity默认的ViewModel工厂
 */
class BaseLoginActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
