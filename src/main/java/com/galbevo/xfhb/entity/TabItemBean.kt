/*
 * Pairs a tab's display name with its numeric id.
 */
package com.galbevo.xfhb.entity

data class TabItemBean(var name: String, var id: Int)
