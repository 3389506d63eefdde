package net.valvarex.navigation

/**
 *  NavigationMenu 内部创建的 ViewHolder 回调
 */
interface OnMenuViewHolderCallback {
    /**
     * 更新 Holder 时回调，用户可以自行额外控制 holder-view ，例如背景
     * @param holder MenuViewHolder
     */
    fun onUpdateMenuViewHolder(holder: MenuViewHolder)
}
