package net.valvarex.common

import android.content.Context
import android.view.View
import net.valvarex.widget.entity.DzRegion
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

class DzUtilsBindChooseRegionAdapterClosure1x1(
    list: MutableList<DzRegion>,
    mContext: Context?,
    itemResId: Int,
    onBindView: (itemView: View, bean: DzRegion, position: Int) -> Unit
) : AbsRecyclerAdapterKt<DzRegion>(mContext!!, itemResId, list, onBindView)
