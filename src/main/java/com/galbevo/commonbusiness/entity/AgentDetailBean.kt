/*
 * Holds a step number with optional StepOne and StepTwo parts, both null by default.
 */
package com.galbevo.commonbusiness.entity

data class AgentDetailBean(val step: Long, var stepTwo: StepTwo? = null, var stepOne: StepOne? = null)
