/*
 * Describes one menu entry: display name, identifying tag and optional drawable icon.
 */
package net.valvarex.harvest.entity

import android.graphics.drawable.Drawable

data class CustomMenu(
    val name: String = "",
    val tag: String = "",
    val icon: Drawable? = null
)
