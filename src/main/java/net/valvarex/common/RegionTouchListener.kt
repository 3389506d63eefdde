/*
 * Side-bar letter listener that shows the touched letter in a card, scrolls the list to the first
 * region with that alpha, and hides the card one second after release.
 */
package net.valvarex.common

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import net.valvarex.widget.SideBarView
import net.valvarex.widget.entity.DzRegion

class RegionTouchListener(private val cardView: CardView, private val letterText: TextView, private val regions: List<DzRegion>, private val layoutManager: LinearLayoutManager) : SideBarView.OnTouchingLetterChangedListener {
    override fun onTouchUp() {
        cardView.postDelayed({ cardView.visibility = View.GONE }, 1000)
    }

    override fun onTouchingLetterChanged(letter: String) {
        cardView.visibility = View.VISIBLE
        letterText.text = letter
        var position = -1
        // position keeps only the first match, and "#" maps to 0 for any non-empty list; with
        // alphas A, A, B the letter B gives 2, and no match leaves -1 with no scroll.
        regions.forEachIndexed { index, region ->
            if (letter == "#") {
                position = 0
            } else if (region.alpha == letter && position == -1) {
                position = index
            }
        }
        if (position != -1)
            layoutManager.scrollToPositionWithOffset(position, 0)
    }
}
