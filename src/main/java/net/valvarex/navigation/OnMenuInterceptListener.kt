package net.valvarex.navigation

/**
 * 菜单点击事件接口，当 NavigationMenu 发生菜单点击时候回调
 */
interface OnMenuInterceptListener {
    /**
     * 菜单拦截回调
     * @param item 当前点击的菜单对象
     * @param title 当前菜单标题
     * @return 是否拦截
     */
    fun onMenuIntercepted(item: Menu, title: String?, position: Int) : Boolean
    /**
     * 菜单点击回调
     * @param item 当前点击的菜单对象
     * @param title 当前菜单标题
     */
    fun onMenuClicked(item: Menu, title: String?, position: Int) : Boolean
}
