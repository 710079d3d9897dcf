package com.galbevo.xfhb.entity

/**
 * Partner profits: the page of partners (vos), the user's own row and the totals.
 */
data class BaseProfitBean<T>(
    var vos: T?,
    var selfVo: SelfVoBean?,
    var profitAmt: Long?,
    var teamProfitInAmt: Long?
)
