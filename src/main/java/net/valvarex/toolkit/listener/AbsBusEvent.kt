/*
 * Abstract event holding an integer type, an integer what code and an optional payload.
 */
package net.valvarex.toolkit.listener

abstract class AbsBusEvent(open var type: Int = 0, open var what: Int = 0, open var obj: Any? = null)
