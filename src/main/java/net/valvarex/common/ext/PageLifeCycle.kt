/*
 * Two show and hide states whose type string equals the constant's own name.
 */
package net.valvarex.common.ext

/**
 * 功能概述: //---  #.页面生命周期状态 ---#
 */
enum class PageLifeCycle(val type: String) {
    PAGE_LIFECYCLE_SHOW("PAGE_LIFECYCLE_SHOW"),
    PAGE_LIFECYCLE_HIDE("PAGE_LIFECYCLE_HIDE")
}
