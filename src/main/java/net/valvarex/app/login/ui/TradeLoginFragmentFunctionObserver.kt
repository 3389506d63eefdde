/*
 * Wraps a one-argument function as an Observer that passes each changed value to it, with equality
 * and hashing taken from that function, so two wrappers of one function match.
 */
package net.valvarex.app.login.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class TradeLoginFragmentFunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing the same delegate that equals compares keeps equal wrappers' hash codes equal.
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
