/*
 * Provides shared defaults for RecyclerView adapters: a replaceable context, stored click and
 * long-click listeners for subclasses to invoke, position-based item ids and a single view type 0.
 */
package net.valvarex.widget.recyclerview

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.AdapterView.OnItemLongClickListener

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerBaseAdapter<VH: RecyclerView.ViewHolder> (context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemClickListener, OnItemLongClickListener {
    open var context:Context = context
    set(value) {
        field=value
    }

    var itemClickListener: OnItemClickListener? = null
    var itemLongClickListener: OnItemLongClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.itemLongClickListener = listener
    }

    /**
     * Implements the AdapterView listener interfaces as no-ops; returning true from the long-click
     * hook reports the event as consumed.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {}
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        return true
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
