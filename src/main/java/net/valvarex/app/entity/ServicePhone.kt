/*
 * Phone contact pairing a number with three names, all defaulting to empty.
 */
package net.valvarex.app.entity

data class ServicePhone(var name: String = "", var phone: String = "", var twName: String = "", var usName: String = "")
