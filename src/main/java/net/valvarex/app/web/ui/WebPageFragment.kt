/*
 * Shows a web page whose address comes from the "url" fragment argument set by create. WebManager
 * decides from that url whether the activity title is hidden. When the page restarts, the url is
 * rebuilt with fresh theme and language parameters. The remaining base-class hooks are left empty.
 */
package net.valvarex.app.web.ui

import android.os.Bundle
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import net.valvarex.app.web.BaseWebFragment
import net.valvarex.common.appendThemeLanguage
import net.valvarex.common.getParamInUrl
import net.valvarex.common.manager.WebManager

class WebPageFragment : BaseWebFragment() {

    companion object {
        fun create(url: String): WebPageFragment {
            val fragment = WebPageFragment()
            fragment.arguments = Bundle().apply {
                putString(
                    "url",
                    url
                )
            }
            return fragment
        }
    }

    override fun isIgnoreActivityTitle(): Boolean {
        return WebManager.isWebPageFullScreen(
            arguments?.getString("url") ?: ""
        )
    }

    /**
     * Takes the theme and language values from the url and removes each "name=value" text, then
     * appends them again. If getParamInUrl yields dark and en, "a?theme=dark&language=en" becomes
     * "a?&" before appendThemeLanguage runs.
     */
    override fun restartPageBundle(): Bundle {
        val bundle = Bundle()
        val theme = url.getParamInUrl("theme")
        val language = url.getParamInUrl("language")

        //删除原有的theme和language参数
        val re = url.replace("theme=" + theme, "").replace("language=" + language, "")
        //重新拼接theme和language
        bundle.putString("url", re.appendThemeLanguage())

        return bundle
    }

    override fun getTitleView(): TextView? {
        return null
    }

    override fun initChildData() {

    }


    override fun initChildLayout() {

    }

    override fun onWebViewScrollChanged(
        webView: BridgeWebView?,
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {

    }


}
