/*
 * Holds mutable footer styling settings; the adapter hands one shared instance to every footer
 * holder it creates.
 */
package net.valvarex.widget.recyclerview

import android.graphics.Color

class FooterColorAdapter{
    var footerBackground =-1
    var footerTextColor=Color.parseColor("#A3A3A3")
    var footerTextSize=-1
    var typeFace:String?=null
    var isContinueHintEnable=true
    var noMoreTextId=0
    var viewHeightDp:Int?=null
}
