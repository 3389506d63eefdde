/*
 * Pairs each icon constant with a string key, stored in type.
 */
package net.valvarex.common.ext

enum class WebIconType(val type: String) {
    REFRESH("refresh"),
    SETTING("setting"),
    CLEAN("clean"),
    CLOSE("close"),
    DATE("date"),
    FONT("font"),
    BACK("back"),
    CUSTOMER_SERVICE("cs"),
    DOWNLOAD("download"),
    /**
     * Keys need not match constant names, as here.
     */
    FROM_URL("url"),
    READ_ALL("read")
}
