/*
 * Three frequencies, each carrying an Int type code from 0 to 2.
 */
package net.valvarex.app.entity

enum class Frequency(val type: Int) {
    ONCE_A_DAY(0),
    EVERY_LAUNCH(1),
    ONCE_EVER(2)
}
