/*
 * Moshi-mapped per-app event count; the JSON key ev_total fills eventName.
 */
package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

data class QueryEvent(
    @Json(name = "app_id") val appId: String,
    @Json(name = "ev_total") val eventName: String,
    @Json(name = "val") val value: Int
)
