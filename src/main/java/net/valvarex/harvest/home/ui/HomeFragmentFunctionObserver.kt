/*
 * Adapts a Kotlin function into a LiveData Observer and forwards each onChanged value to that
 * function. Through FunctionAdapter, equality and hash code come from the wrapped function, so two
 * wrappers around the same function instance count as one observer. Any other kind of object never
 * counts as equal.
 */
package net.valvarex.harvest.home.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class HomeFragmentFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
