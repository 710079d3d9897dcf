/*
 * Pairs an Int product type with its name; ActDetail keeps productType as a String.
 */
package com.galbevo.xfhb.entity

data class ActProductInfo(
    /**
     * 关联产品类型
     */
    var productType : Int = 0,
    /**
     * 产品名称
     */
    var productName : String = ""
)
