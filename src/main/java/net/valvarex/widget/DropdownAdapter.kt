/*
 * Recycler adapter for dropdown rows that copies the given list into a new mutable list and binds
 * each row through a DropdownItemBinder.
 */
package net.valvarex.widget

import android.content.Context
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

internal class DropdownAdapter<T>(
    context: Context,
    layoutId: Int,
    list: List<T>,
    cb: DropdownItemBinder<T>
) : AbsRecyclerAdapterKt<T>(context, layoutId, list.toMutableList(), cb)
