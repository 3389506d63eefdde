/*
 * Holds a contact name and phone number, and derives a checked number from it.
 */
package net.valvarex.app.entity

import net.valvarex.toolkit.NumberUtils

data class TelItem(var name: String = "",
                   val phoneNum: String = "") {

    /**
     * Returns phoneNum unchanged if NumberUtils.isNumeric accepts it with brackets, plus, dash and
     * spaces removed; otherwise returns its first five characters, or empty if it has five or
     * fewer.
     */
    val realTel
        get() = if (NumberUtils.isNumeric(phoneNum.replace("(","").replace(")","").replace("）","")
                .replace("（","").replace("+","").replace("-","").replace(" ", ""))) phoneNum
            else if(phoneNum.length > 5) phoneNum.substring(0, 5) else ""
}
