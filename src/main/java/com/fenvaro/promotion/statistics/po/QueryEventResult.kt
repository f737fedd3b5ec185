package com.fenvaro.promotion.statistics.po

import lb.i_2
import lb.k_2

@k_2(generateAdapter = true)
data class QueryEventResult(
    @i_2(name = "head") val head: Head,
    @i_2(name = "data") val events: List<QueryEvent>
)
