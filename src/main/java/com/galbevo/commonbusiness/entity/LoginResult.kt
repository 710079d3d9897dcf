/*
 * Mutable login fields; only accountType lacks a default, so every construction must pass it.
 */
package com.galbevo.commonbusiness.entity

data class LoginResult(
    var token: String = "",
    var orgId: String = "",
    var code: String = "",
    var name: String = "",
    var account: String = "",
    var phone: String = "",
    var isOrgTop: Boolean = false,
    var accountType: Int
)
