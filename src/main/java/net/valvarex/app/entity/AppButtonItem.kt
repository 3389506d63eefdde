/*
 * Immutable value holder for one button's optional label, icon, text styling and event settings.
 */
package net.valvarex.app.entity

import android.graphics.drawable.Drawable

/**
 * Every property defaults to null, so callers name only what they set.
 */
data class AppButtonItem(
    val text: String? = null,
    val icon: Drawable? = null,
    val textSize: Int? = null,
    val textColor: Int? = null,
    val textPadding: Int? = null,
    val typeFace: String? = null,
    val eventType: Int? = null,
    val eventTag: String? = null
)
