package com.galbevo.merchantlogin.entity

/**
 * The costRateConfig a provider's rates are saved with.
 */
data class SaveBean(val sConfig: ConfigBean, val rateConfig: RateConfigBean)
