/*
 * Exposes unit conversions and resource-id lookups through a companion object, each passing its
 * work to UIUtils.
 */
package net.valvarex.navigation

import android.content.Context
import android.content.res.Resources

import net.valvarex.toolkit.UIUtils

class NavUtils {
    companion object {

        fun dp2px(c: Context?, dp: Float): Int {
            return UIUtils.dp2px(c, dp)
        }

        fun px2dp(c: Context?, px: Float): Int {
            return UIUtils.px2dp(c, px)
        }

        fun px2sp(context: Context?, pxValue: Float): Float {
            return UIUtils.px2sp(context, pxValue).toFloat()
        }

        /**
         * spValue defaults to 14 when omitted; the result from UIUtils is converted to Float.
         */
        fun sp2px(c: Context?, spValue: Float = 14F): Float {
            return UIUtils.sp2px(c, spValue).toFloat()
        }

        /**
         * The nullable result is passed through from UIUtils unchanged.
         */
        fun getResourceIds(res: Resources, arrayId: Int): IntArray? = UIUtils.getResourceIds(res, arrayId)
    }

}
