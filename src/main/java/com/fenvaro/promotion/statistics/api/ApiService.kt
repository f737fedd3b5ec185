package com.fenvaro.promotion.statistics.api

import com.fenvaro.promotion.statistics.po.QueryEventResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The statistics server: one event name with its count, or a JSON map of names to counts. */
interface ApiService {

    @FormUrlEncoded
    @POST("statistics/event")
    fun statisticsEvent(@HeaderMap headers: Map<String, String>, @FieldMap params: Map<String, String?>): Call<QueryEventResult>

    @FormUrlEncoded
    @POST("statistics/events")
    fun statisticsEventList(@HeaderMap headers: Map<String, String>, @FieldMap params: Map<String, String?>): Call<QueryEventResult>
}
