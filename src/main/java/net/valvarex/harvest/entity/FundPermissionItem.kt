/*
 * Holds a client's fund permission record, where permission is a string of flags with one
 * character per position, read by hasPermission.
 */
package net.valvarex.harvest.entity

import android.text.TextUtils

data class FundPermissionItem(
    var cid: Int? = null,
    var clientId: String? = null,
    var riskLevel: String? = null,
    var permission: String? = null,
    var buyCheckValue: MutableList<String>? = null,
    var pi: Boolean? = null,
    var isElder: Boolean? = null,
    var status: String? = null,
    var clientType: String? = null
) {
    fun hasPermission(pType: FPermission): Boolean {
        val index: Int = pType.index
        // A null permission counts as length zero, so the check yields false.
        if (index >= (permission?.length ?: 0)) {
            return false
        }
        var res = permission?.get(index)
        // Only the character '1' grants the permission, and only with a non-empty status; for
        // example, "010" grants index 1.
        return res != null && res == '1' && !TextUtils.isEmpty(status)
    }

}
