/*
 * Adapts a one-argument function into a LiveData Observer that forwards each value to it. Equality
 * and hash come from the wrapped function, so two wrappers of the same function count as the same
 * observer.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class PwdLoginFragmentFunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(p0: Any?) {
        function.invoke(p0)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
