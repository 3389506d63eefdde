/*
 * Holds a consultant's contact details parsed from JSON and offers the mobile number passed
 * through inMask.
 */
package net.valvarex.app.entity

import com.google.gson.annotations.SerializedName

import net.valvarex.common.inMask

data class ConsultantResItem(
    @SerializedName("emailAddress") val emailAddress: String = "",
    @SerializedName("link") val link: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("mobile") val mobile: String = "",
    @SerializedName("mainLandMobile") val mainLandMobile: String = "",

){
     fun getMobileInMask():String{
        // A number that already contains an asterisk is returned unchanged, so inMask runs only on
        // numbers without one.
        if (!mobile.contains("*")) {
            return mobile.inMask()
        }
        return mobile
    }
}
