package com.fenvaro.promotion.statistics.po

import lb.i_2

data class QueryEvent(
    @i_2(name = "app_id") val appId: String,
    @i_2(name = "ev_total") val eventName: String,
    @i_2(name = "val") val value: Int
)
