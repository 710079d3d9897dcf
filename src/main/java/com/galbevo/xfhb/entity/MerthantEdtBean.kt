package com.galbevo.xfhb.entity

import java.io.Serializable

/**
 * The merchant-upgrade answer; no field of it is read yet.
 */
class MerthantEdtBean : Serializable
