package com.galbevo.machine.entity

import com.galbevo.commonbase.entity.CommonEnum
import java.io.Serializable

/**
 * Serializable, so every property type, including CommonEnum, must also be serializable for it to
 * be written. No property has a default, so all eleven must be supplied.
 */
data class PosInfo(
        /**
         * 	批次ID
         * 	是
         * 	long
         */
        val batchId: Long ,
        //	绑定时间
        val bindTime: Long ,
        //	创建时间
        val createTime: Long ,
        val deviceType: CommonEnum ,

        /**
         * 员工ID
         * 是
         * string
         * */
        val employeeId: String ,
        val id: String ,
        /**
         * 是否绑定
         * 是
         * boolean
         **/
        val isBind: Boolean ,
        //	所属商户	是	string
        val merchantId: String ,
        //	型号	是	int
        val model: Int ,

        val orgId: String ,
        val sn: String
) : Serializable
