package com.galbevo.merchantlogin.entity

/**
 * Outcome of an audit: on refusal, error says why and id is the provider the record now belongs to.
 */
data class AddServiceResult(val success: Boolean, val error: String?, val id: String?)
