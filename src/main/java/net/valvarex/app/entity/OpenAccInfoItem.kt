/*
 * Immutable account-opening applicant record; every field defaults to an empty string.
 */
package net.valvarex.app.entity

data class OpenAccInfoItem(
  val userName: String = "",           //申请人姓名
  val idNo: String = "",                //申请人身份证号
  val national: String = "",        //申请人国籍
  val cardedPlace: String = ""
)
