/*
 * Immutable card details holder made Serializable so instances can travel through Java
 * serialization.
 */
package com.galbevo.auth.entity

import java.io.Serializable

data class EchoCardBean(
    val isCompanySettle: Boolean,
    val cardNum: String,
    val provCode: String,
    val zBankName: String,
    val accountType: Int,
    val name: String,
    val bankName: String,
) : Serializable
