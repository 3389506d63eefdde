/*
 * Three display modes, each carrying an integer type from zero to two.
 */
package net.valvarex.app.entity

enum class ShowType(val type: Int) {
    DIALOG(0),
    STATUS_BAR(1),
    PUSH(2);
}
