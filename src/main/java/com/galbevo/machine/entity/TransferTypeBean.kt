package com.galbevo.machine.entity

/**
 * A text-only tab of the range/selection switch: the same tab as the home screen's.
 */
typealias TransferTypeBean = com.galbevo.xfhb.entity.HomeTabBean
