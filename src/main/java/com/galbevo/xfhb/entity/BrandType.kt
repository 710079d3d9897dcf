/*
 * Mutable brand entry; name, id and ordinal are all nullable and required.
 */
package com.galbevo.xfhb.entity

data class BrandType(var name: String?, var id: Int?, var ordinal: Int?)
