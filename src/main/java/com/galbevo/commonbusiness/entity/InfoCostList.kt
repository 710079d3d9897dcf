/*
 * Holds one payChannel enum with its rate, stored as a Long.
 */
package com.galbevo.commonbusiness.entity

import com.galbevo.commonbase.entity.CommonEnum

data class InfoCostList(val payChannel: CommonEnum, val rate: Long)
