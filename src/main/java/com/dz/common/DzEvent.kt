/*
 * Wraps a value so it is handed out once: the first read returns it and later reads return null.
 */
package com.dz.common

data class DzEvent<out T>(private val event : T) {

    var hasBeenHandled = false
        private set

    fun getEventIfNotHandled() : T? {
        return if(hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            event
        }
    }
}
