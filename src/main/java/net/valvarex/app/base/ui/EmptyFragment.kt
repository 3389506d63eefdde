/*
 * A lazy fragment that inflates activity_empty and does nothing on layout or on lazy load.
 */
package net.valvarex.app.base.ui

import android.view.View

import net.valvarex.app.R

class EmptyFragment : BaseLazyFragment() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_empty
    }

    override fun initLayout(view: View?) {
    }

    override fun onLazyLoad() {
    }
}
