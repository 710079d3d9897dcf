package com.galbevo.merchantlogin.entity

import com.galbevo.commonbusiness.entity.PagingBean

/**
 * The signed-in provider's own row and one page of its direct members.
 */
data class DirectListBean(
    val agentList: PagingBean<DirectBean>,
    val agentInfo: DirectBean?
)
