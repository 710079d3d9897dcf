package com.galbevo.auth.entity

/**
 * @description ：用户资料 实体类
 */
data class StepOne(
		val realName: String? = null
		, val orgName: String? = null
		, val phone: String? = null
		, val idCardNo: String? = null
		, val orgId: String? = null
		, val lowerOrgId: String? = null
)
