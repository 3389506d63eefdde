/*
 * Callback contract taking an optional event, an integer result code and a message.
 */
package net.valvarex.toolkit.listener

interface NotifyParent {
    fun notify(data: AbsBusEvent?, resultCode: Int, msg: String?)
}
