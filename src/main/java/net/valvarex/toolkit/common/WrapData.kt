/*
 * Declares an open, empty base class that other types can extend.
 */
package net.valvarex.toolkit.common

open class WrapData
