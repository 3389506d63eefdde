/*
 * Shows or hides a web view, a failure view and a loading view to match a page's load phase, and
 * records that phase for getCurrentState. Each onPage method sets currentState first and then
 * changes visibility, skipping any view passed as null. The loading GIF is read from assets once
 * and reused.
 */
package net.valvarex.app.web

import android.content.Context
import android.view.View
import android.widget.TextView
import net.valvarex.app.utils.ThemeUtil
import pl.droidsonroids.gif.GifDrawable
import java.io.IOException

class WebLoadStateHelper(
    private val context: Context, private val webView: View? = null,
    private val loadFailedView: View? = null,
    private val loadingView: View? = null
) {

    /**
     * A helper that has not been told about any load reports success.
     */
    private var currentState: WebLoadState = WebLoadState.LOAD_SUCCESS
    private var gifDrawable: GifDrawable? = null
    private fun showLoadFailedView(helper: WebLoadStateHelper) {
        helper.loadFailedView?.visibility = View.VISIBLE
    }

    fun getCurrentState(): WebLoadState {
        return currentState
    }

    fun onPageLoadFail() {
        currentState = WebLoadState.LOAD_FAILED
        webView?.visibility = View.GONE
        // The failure view becomes visible 100 ms later, after the web and loading views are
        // already hidden.
        loadFailedView?.postDelayed({ showLoadFailedView(this) }, 100L)
        loadingView?.visibility = View.GONE

    }

    fun onPageLoadSuccess() {
        currentState = WebLoadState.LOAD_SUCCESS
        webView?.visibility = View.VISIBLE
        loadFailedView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    fun onPageLoading() {
        currentState = WebLoadState.LOADING
        webView?.visibility = View.VISIBLE
        loadFailedView?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        // The GIF is built only on the first call, so the theme is checked just then and later
        // calls keep that drawable.
        if (gifDrawable == null) {
            val res = if (ThemeUtil.isBlackTheme(context)) {
                "ic_web_loading_dark.gif"
            } else {
                "ic_web_loading_white.gif"
            }
            try {
                // The GIF is shown only if loadingView is a TextView, where it is set as the top
                // drawable; otherwise it is still created and started.
                gifDrawable = GifDrawable(context.getAssets().open(res))
                (loadingView as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    gifDrawable,
                    null,
                    null
                )
                gifDrawable?.start()
            } catch (e: IOException) {
                // A failed read leaves gifDrawable null, so the next onPageLoading tries again.
                e.printStackTrace()
            }
        }
    }


}
