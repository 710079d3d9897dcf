package com.galbevo.auth.entity

import java.io.Serializable

/**
 * A bank (id, name) from the bank list, or a card of the user's (bank, bankId, bankName, cardNo).
 * An empty instance is posted on EventBus when the cards have changed.
 */
data class BankInfo(
    var id: String? = null,
    var name: String? = null,
    var bank: String? = null,
    var bankId: String? = null,
    var bankName: String? = null,
    var cardNo: String = ""
) : Serializable
