/*
 * Serializable record of a device's name, brand and a mutable time value.
 */
package net.valvarex.app.entity

import java.io.Serializable

data class DevicesManagerItem(val name: String = "", val brand: String = "",
                              var time: Long = 0) : Serializable
