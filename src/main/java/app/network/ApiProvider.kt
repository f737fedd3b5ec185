package app.network

import a1.h0

import android.app.Application
import android.content.Context

import app.provider.ProviderRegister

import com.fenvaro.promotion.statistics.api.ApiService

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import jf.v_2
import jf.w_2

import kf.d_2

import lb.u_2
import lb.x_2

object ApiProvider {

    @JvmField
    @Volatile
    var apiService: ApiService? = null

    @JvmField
    val retrofit: h0

    init {
        val clientBuilder = v_2()
        val unit = TimeUnit.SECONDS
        clientBuilder.s = d_2.b(unit)
        clientBuilder.u = d_2.b(unit)
        clientBuilder.t = d_2.b(unit)
        val client = w_2(clientBuilder)
        val serializerBuilder = u_2(0)
        val adapterFactory = lb.a_2(6)
        serializerBuilder.a.add(adapterFactory)
        val serializer = x_2(serializerBuilder)
        val builder = h0(4)
        builder.i = client
        val converterFactory = gg.a_2(serializer)
        (builder.g as ArrayList<Any?>).add(converterFactory)
        retrofit = builder
    }

    @JvmStatic
    fun getApiService(context: Context): ApiService {
        if (apiService == null) {
            synchronized(this) {
                if (apiService == null) {
                    val provider = (context.applicationContext as? Application)
                        ?.let { it as? ProviderRegister }
                    val baseUrl = "https://api.example/"
                    retrofit.j(baseUrl)
                    apiService = retrofit.v().g() as ApiService
                }
            }
        }
        return apiService!!
    }

}
