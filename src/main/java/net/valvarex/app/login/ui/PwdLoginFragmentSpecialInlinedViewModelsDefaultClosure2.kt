package net.valvarex.app.login.ui

import androidx.lifecycle.ViewModelStoreOwner

class PwdLoginFragmentSpecialInlinedViewModelsDefaultClosure2(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return producer.invoke()
    }
}
