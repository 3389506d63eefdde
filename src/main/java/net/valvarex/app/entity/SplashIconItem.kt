/*
 * Splash icon entry whose fields are all nullable despite their non-null defaults.
 */
package net.valvarex.app.entity

data class SplashIconItem(
    var id: Int? = 0,
    var imageUrl: String? = "",
    var imageLink: String? = ""
)
