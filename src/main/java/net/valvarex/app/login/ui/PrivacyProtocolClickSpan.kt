/*
 * A clickable span for a protocol link in text. A click passes its position and the protocol text,
 * with symbols removed by removeProtocolSymbols, to the supplied callback. The span draws in a
 * fixed color taken from the activity, without underline.
 */
package net.valvarex.app.login.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import net.valvarex.app.R
import net.valvarex.common.removeProtocolSymbols

class PrivacyProtocolClickSpan internal constructor(
    private val onProtocolClick: (position: Int, protocolName: String) -> Unit,
    private val position: Int,
    private val protocolText: String,
    private val activity: LauncherActivity,
) : ClickableSpan() {
        override fun onClick(widget: View) {
            onProtocolClick(position, protocolText.removeProtocolSymbols())
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = activity.getColor(R.color.blue_FF262D56)
            ds.isUnderlineText = false
        }
    }
