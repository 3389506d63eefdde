/*
 * Holds one fund search hit and builds a short intro text naming its company and manager.
 */
package net.valvarex.harvest.entity

import android.content.Context
import net.valvarex.app.R

data class SearchResultItem(
    var id: Int = 0,
    var name: String = "",
    var code: String = "",
    var isin: String = "",
    var market: Int = 0,
    var company: String? = null,
    var manager: String? = null,
    var isInFav: Boolean = false,
    var type: String? = null
) {
    fun getIntro(context: Context): String {
        val strbuffer = StringBuffer()
        // The two label and value pairs are joined by a literal HTML <br>, not a newline; a null
        // company or manager prints as --.
        strbuffer.append(context.getString(R.string.search_fund_company))
            .append(company ?: "--").append("<br>")
            .append(context.getString(R.string.search_fund_manager))
            .append(manager ?: "--");

        return strbuffer.toString()
    }
}
