/*
 * Mutable footprint list entry holding time, title, image and link, plus per-row display flags.
 */
package net.valvarex.app.entity

data class FootprintItem(
    var id: Int = 0, var time: String = "",
    var title: String = "", var imgUrl: String = "", var url: String = "",
    var isTimeShow: Boolean = true,//时间标题是否需要显示
    var isCheck: Boolean = false//是否选中（批量删除用的）
)
