/*
 * Wraps a one-argument Kotlin function as a LiveData Observer: each onChanged value goes straight
 * to the function, and equals and hashCode both come from that function, so two wrappers around
 * the same function count as the same observer.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer adapter that delegates to a Kotlin function and compares by that function
internal class LauncherActivityFunctionObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Another observer is equal only if it also exposes a function delegate and that delegate
        // matches; plain observers never are.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
