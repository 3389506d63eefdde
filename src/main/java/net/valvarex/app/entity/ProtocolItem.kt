/*
 * Links a name resource to an H5 page URL that is resolved by key.
 */
package net.valvarex.app.entity

import net.valvarex.common.config.H5Config

data class ProtocolItem(
    val nameResId: Int = 0,
    // h5地址的key
    private val h5PageName: String = ""
) {
    val h5Url: String
        get() {
            // An empty key skips H5Config and yields an empty URL.
            return if (h5PageName == "") {
                ""
            } else {
                H5Config.getUrlById(h5PageName)
            }
        }
}
