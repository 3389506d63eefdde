/*
 * Three page kinds, native, HTML or PDF, with no attached value.
 */
package net.valvarex.common.ext

/**
 * 功能概述: //---  #.页面类型  ---#
 */
enum class PageType {
    NATIVE,
    HTML,
    PDF
}
