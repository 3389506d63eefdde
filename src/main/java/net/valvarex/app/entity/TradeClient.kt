/*
 * Holds a trade client's contact details, Chinese and English names, addresses, risk level and two
 * expiry dates; every field is a nullable, mutable string.
 */
package net.valvarex.app.entity

data class TradeClient(
    var clientId: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var nameCn: String? = null,
    var nameEn: String? = null,
    var residentialAddress: String? = null,
    var postalAddress: String? = null,
    var riskLevel: String? = null,
    var riskExpDate: String? = null,
    var piExpDate: String? = null,
)
