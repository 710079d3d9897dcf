/*
 * Holds renewal details as mutable fields; nextDate and nextPrice are plain Ints with no date or
 * currency type.
 */
package com.galbevo.xfhb.entity

data class RenewProductBean(var vipName: String,
                            var merchantId: String,
                            var nextDate: Int,
                            var nextPrice: Int,
                            var vipPeriod: Int){

}
