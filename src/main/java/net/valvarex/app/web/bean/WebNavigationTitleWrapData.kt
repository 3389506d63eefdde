/*
 * A WrapData subtype carrying one title; as a data class it compares by title.
 */
package net.valvarex.app.web.bean

import net.valvarex.toolkit.common.WrapData

data class WebNavigationTitleWrapData(
    val title: String
) : WrapData()
