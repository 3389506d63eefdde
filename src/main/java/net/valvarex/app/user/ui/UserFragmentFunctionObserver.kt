/*
 * Wraps a lambda as a LiveData observer whose equality and hash come from the wrapped function.
 * Two wrappers around the same lambda therefore compare equal, so either can match the other on
 * removal.
 */
package net.valvarex.app.user.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class UserFragmentFunctionObserver(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        function(value)
    }
}
