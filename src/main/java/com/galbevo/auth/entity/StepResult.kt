package com.galbevo.auth.entity

import com.galbevo.commonbase.entity.CommonEnum

/**
 *实体类
 **/
data class StepResult(
    var step: Int = 1,
    var lowerOrgId: String,
    var stepOne: StepOne,
    var stepTwo: StepTwo,
    var stepV2Three: StepV2Three,
    var stepFour: StepFour,
    var subject: String,
    var orgName: String,
    var deviceTypes: ArrayList<CommonEnum>,
    var rateStatus: Int
)
