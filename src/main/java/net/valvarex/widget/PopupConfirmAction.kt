/*
 * Runs the optional action, then returns true whether or not an action was set.
 */
package net.valvarex.widget

private class PopupConfirmAction(
    private val action: (() -> Unit)?
) : () -> Boolean {
    override fun invoke() = true.apply {

        action?.invoke()
    }
}
