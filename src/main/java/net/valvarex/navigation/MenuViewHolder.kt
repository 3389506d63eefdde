/*
 * Holds the views of one RecyclerView menu row, found by id once when the holder is built.
 */
package net.valvarex.navigation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup runs at construction; a missing id makes the non-null property throw there.
     */
    val rootLayout: View = itemView.findViewById(R.id.nav_root_layout_id)
    val iconView: ImageView = itemView.findViewById(R.id.nav_icon_id)
    val titleView: TextView = itemView.findViewById(R.id.nav_title_id)
    val markLayout: CardView = itemView.findViewById(R.id.nav_mark_layout_id)
    val markView: TextView = itemView.findViewById(R.id.nav_mark_text_id)
}
