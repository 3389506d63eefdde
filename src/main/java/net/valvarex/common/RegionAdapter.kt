/*
 * Recycler adapter over DzRegion items that hands row binding to bindView; a null context makes
 * construction throw.
 */
package net.valvarex.common

import android.content.Context
import android.view.View
import net.valvarex.widget.entity.DzRegion
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

class RegionAdapter(
    list: MutableList<DzRegion>,
    mContext: Context?,
    itemResId: Int,
    bindView: (itemView: View, bean: DzRegion, position: Int) -> Unit
) : AbsRecyclerAdapterKt<DzRegion>(mContext!!, itemResId, list, bindView)
