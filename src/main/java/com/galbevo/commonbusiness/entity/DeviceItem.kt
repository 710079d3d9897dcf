/*
 * Immutable name-and-id pair; data class equality compares both fields.
 */
package com.galbevo.commonbusiness.entity

data class DeviceItem(val name: String, val id: Int)
