package com.galbevo.face.entity

/**
 * The parameters one face check is started with, issued by the back office: the check's id, the
 * order it belongs to, and the open-API version, nonce, user id and signature.
 */
data class FaceInfoResult(
    val faceId: String,
    val agreementNo: String,
    val openApiAppVersion: String,
    val openApiNonce: String,
    val openApiUserId: String,
    val openApiSign: String
)
