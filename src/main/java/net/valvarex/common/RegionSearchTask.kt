/*
 * Suspend function object that fetches area codes for the keyword, replaces the shared region list
 * with them, then refreshes the adapter and hides the side bar.
 */
package net.valvarex.common

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.valvarex.app.login.repository.LoginRepository
import net.valvarex.widget.SideBarView
import net.valvarex.widget.entity.DzRegion

internal class RegionSearchTask(
    private val keyword: String,
    private val regions: MutableList<DzRegion>,
    private val adapter: RegionAdapter,
    private val view: SideBarView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val responses = LoginRepository.searchAreaCode(keyword)
        regions.clear()
        // Collecting into a set drops entries that are equal under DzRegion's equals and keeps
        // first-seen order.
        regions.addAll(responses.map {
            DzRegion(
                name = it.codeName,
                code = it.areaCode,
            )
        }.toSet())
        // Adapter and view changes must run on the main thread.
        withContext(Dispatchers.Main) {
            adapter.notifyDataSetChanged()
            view.visibility = View.GONE
        }
    }
}
