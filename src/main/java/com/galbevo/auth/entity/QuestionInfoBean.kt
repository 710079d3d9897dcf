/*
 * Holds a required title and content string pair.
 */
package com.galbevo.auth.entity

data class QuestionInfoBean(
    var title: String,
    var content: String
)
