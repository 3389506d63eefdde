/*
 * Adapts a mutable list to a RecyclerView, binding each row through the init callback and
 * optionally adding one footer row that shows the load-more state. getItemCount and
 * getItemViewType agree on that footer: it exists only when load-more is enabled and canLoadMore
 * holds, and it sits at the last position. The load-state setters store a state and rebind
 * everything, so the footer holder rereads the state on bind. Row clicks pass through
 * clickInterval before reaching the listener inherited from RecyclerBaseAdapter.
 */
package net.valvarex.widget.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

open class AbsRecyclerAdapterKt<T>(context: Context, private val layoutId: Int = 0, private var items: MutableList<T>, open var init: (view: View, t: T, position: Int) -> Unit) : RecyclerBaseAdapter<AbsRecyclerAdapterKt.ItemHolder<T>>(context) {
    override var context: Context = context
    private var loadState = 0
    private var loadMoreEnabled = false
    /**
     * One instance serves every row, so all rows share a single click throttle.
     */
    private val clickInterval = DelayInterval(800)
    private var footerColorAdapter = FooterColorAdapter()

    open fun getDataCount():Int{
        return items.size
    }

    private fun dispatchItemClick(position: Int, view: View) {
        if (clickInterval.beyond()) {
            itemClickListener?.onItemClick(null, view, position, getItemId(position))
        }
    }

    var canLoadMoreMinCount:Int=MIN_COUNT
    set(value) {
        // Values of 5 or less fall back to MIN_COUNT: setting 3 yields 10, while setting 20 keeps
        // 20.
        field=if(value<=5) MIN_COUNT else value
    }

    open fun canLoadMore():Boolean{
        return  getDataCount()>=canLoadMoreMinCount
    }

    private fun setLoadState(loadState: Int) {
        this.loadState = loadState
        notifyDataSetChanged()
    }

    open fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnabled = enable
    }

    override fun getItemCount(): Int {
        val dataCount = items.size
        // With 12 items, load-more on and the default minimum of 10, this returns 13; with 8 items
        // it returns 8 and no footer appears.
        return if (loadMoreEnabled && canLoadMore()) dataCount + 1 else dataCount
    }

    override fun getItemViewType(position: Int): Int {
        // Matches the extra slot from getItemCount: with 13 reported items, only position 12 is
        // FOOTER.
        return if (position + 1 == itemCount && loadMoreEnabled && canLoadMore()) {
            FOOTER
        } else super.getItemViewType(position)
    }

    /**
     * 使用此方法给list赋值，adapter才能够监听到改变
     * @param dataList
     */
    fun setList(dataList: List<T>) {
        // Clears and refills the list given to the constructor, so a caller holding that list sees
        // the change too.
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getList():List<T>{
        return items
    }

    fun appendList(dataList: List<T>){
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows carry no data item; they only receive the current load state.
        if (getItemViewType(position) == FOOTER) {
            (holder as FooterViewHolder).setLoadState(loadState)
            return
        }
        val itemHolder = holder as ItemHolder<T>
        val t = items[position]
        itemHolder.bind(t, position)
        itemHolder.itemView.setOnClickListener { v -> dispatchItemClick(position, v) }
    }

    class ItemHolder<T>(val view: View,val init: (view: View, t: T, position: Int) -> Unit) : RecyclerView.ViewHolder(view) {
        fun bind(item: T, position: Int) {
            init.invoke(view,item,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOTER) {
            return FooterViewHolder(context, footerColorAdapter)
        }
        val inflater = LayoutInflater.from(context)

        var view: View? = null
        // A layoutId of 0 means no layout resource, so a full-width vertical LinearLayout is built
        // instead, with its height taken in dp from the dialog setting and converted to pixels.
        if (layoutId == 0) {
            val linearLayout = LinearLayout(context)
            view = linearLayout
            linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dp2px(view.context, DialogUtils.getDialogSetting().itemHeightDp))
            linearLayout.orientation = LinearLayout.VERTICAL
        } else {
            view = inflater.inflate(layoutId, parent, false)
        }
        val itemHolder = ItemHolder<T>(view,init)
        return itemHolder
    }

    open fun setLoadingComplete(){
        setLoadState(2)
    }

    open fun setLoadingMore(){
        setLoadState(1)
    }

    open fun setColorAdapter(adapter: FooterColorAdapter?){
        if(adapter!=null){
            footerColorAdapter=adapter
        }
    }

    open fun setLoadingNothing() {
        setLoadState(2)
    }

    companion object {
        /**
         * Kept apart from the base adapter's view type 0 so footer and data rows never collide.
         */
        const val FOOTER = 99999
        const val MIN_COUNT = 10
    }
}
