/*
 * Wraps a single non-null Long amount; as a data class it compares by value.
 */
package com.galbevo.xfhb.entity

data class SignSuccessBean(val amount: Long)
