/*
 * Mutable place record with adCode, address, and a ZoneInfo each for city, district and prov.
 */
package com.galbevo.commonbusiness.entity

data class PlaceInfoBean(
    var adCode: String,
    var address: String,
    var city: ZoneInfo,
    var district: ZoneInfo,
    var prov: ZoneInfo
)
