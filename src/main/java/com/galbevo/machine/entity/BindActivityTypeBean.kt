/*
 * Data holder of a plan id, an integer type and a description.
 */
package com.galbevo.machine.entity

data class BindActivityTypeBean(var planId: String, var type: Int, var desc:String)
