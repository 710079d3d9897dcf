/*
 * Bundles two Int status values with the ordered list of SignListObject entries.
 */
package com.galbevo.xfhb.entity

data class SignListBean(val signDay: Int,val btnStatus: Int, val signDates: List<SignListObject>)
