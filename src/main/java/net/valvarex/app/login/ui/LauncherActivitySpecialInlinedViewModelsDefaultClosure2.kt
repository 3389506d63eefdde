package net.valvarex.app.login.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class LauncherActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
