/*
 * Name and id string pair whose fields can both be reassigned after construction.
 */
package com.galbevo.machine.entity

data class RateItemBean(var name: String, var id: String)
