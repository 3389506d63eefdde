/*
 * Keeps an ordered list of page hash codes with an optional size limit. When the list is full,
 * adding a code evicts the oldest one, and the two-argument add also finishes that page's
 * activity.
 */
package net.valvarex.app.base

import net.valvarex.app.base.ui.BaseActivity

/**
 * 页面hashCode处理工具类
 */
class HashCodeHelper(
        /** 最大容纳个数(<=0 不做限制) */
        var maxSize: Int
) {
    private val hashCodes: MutableList<String> = ArrayList()

    /**
     * 添加页面hashCode
     * @return 移出去的页面hashCode
     */
    @Synchronized
    fun add(hashCode: String): String? {
        // With maxSize 3 and three codes stored, a fourth add removes and returns the first code.
        // With maxSize 0 or less, nothing is ever removed and null is returned.
        val deleted: String? = if (hashCodes.size != maxSize || maxSize <= 0) null else hashCodes.removeAt(0)
        hashCodes.add(hashCode)
        return deleted
    }

    /**
     * 删除页面hashCode
     */
    @Synchronized
    fun remove(hashCode: String): Boolean {
        return hashCodes.remove(hashCode)
    }

    /**
     * 添加页面hashCode，并删除顶部多余的页面
     */
    fun add(hashCode: String, activity: BaseActivity?) {
        val deleted = add(hashCode)
        activity?.finishActivityByHashCode(deleted)
    }
}
