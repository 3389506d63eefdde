/*
 * Turns cusService JSON array text into ServicePhone entries, parsed once and kept in the instance
 * for later getPhoneList calls.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName
import net.valvarex.toolkit.JsonUtil
import org.json.JSONArray

data class CustomerServiceBean(
    @SerializedName("cusService")
    val cusService: String = ""
) {

    /**
     * Outside the constructor, so equals and copy ignore it; an empty list triggers a fresh parse.
     */
    private val servicePhoneList: MutableList<ServicePhone> = mutableListOf()

    fun getPhoneList(): List<ServicePhone> {
        if (servicePhoneList.isNotEmpty()) {
            return servicePhoneList
        }
        try {
            val array = JSONArray(cusService)
            for (i in 0 until array.length()) {
                val bean = JsonUtil.jsonToBean(array[i].toString(), ServicePhoneBean::class.java)
                val servicePhone = ServicePhone()
                // Each present region overwrites phone; with all three set, the us number wins.
                bean.cnPhone?.apply {
                    servicePhone.phone = this.phone
                    servicePhone.name = this.name
                }
                bean.twPhone?.apply {
                    servicePhone.phone = this.phone
                    servicePhone.twName = this.name
                }
                bean.usPhone?.apply {
                    servicePhone.phone = this.phone
                    servicePhone.usName = this.name
                }
                servicePhoneList.add(servicePhone)
            }
        } catch (e: Exception) {
            // On failure part way, entries already added stay and are returned from then on.
            e.printStackTrace()
        }
        return servicePhoneList
    }
}
