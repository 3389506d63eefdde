/*
 * Text watcher that shows the given view only while the field holds text and runs the search
 * runnable 500 ms after the last change.
 */
package net.valvarex.common

import android.text.Editable
import android.view.View
import android.widget.EditText
import net.valvarex.toolkit.SimpleTextWatcher

class RegionSearchWatcher(private val view: View, private val editText: EditText, private val runnable: Runnable) : SimpleTextWatcher() {
    override fun afterTextChanged(p0: Editable?) {
        val text = editText.text
        view.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        // Debounce: restart the delayed search on every change
        editText.removeCallbacks(runnable)
        editText.postDelayed(runnable, 500)
    }
}
