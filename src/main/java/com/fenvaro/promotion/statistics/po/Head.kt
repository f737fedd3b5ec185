/*
 * Moshi model of a response head, read from its code field.
 */
package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

data class Head(
    @Json(name = "code") val code: Int
)
