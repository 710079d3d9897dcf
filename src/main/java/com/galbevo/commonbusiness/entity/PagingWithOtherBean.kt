/*
 * Pairs a summary value of type T with a PagingBean of H.
 */
package com.galbevo.commonbusiness.entity

data class PagingWithOtherBean<T, H>(
    var sumData: T,
    var pageData: PagingBean<H>
)
