package app.network

import android.content.Context

import com.fenvaro.promotion.statistics.api.ApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import qr.scanner.reader.creater.R

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiProvider {

    @JvmField
    @Volatile
    var apiService: ApiService? = null

    /** The statistics server; R.string.statistics_server_url unless set before the first call. */
    @JvmField
    var baseUrl: String? = null

    @JvmField
    val retrofit: Retrofit.Builder

    init {
        val clientBuilder = OkHttpClient.Builder()
        val unit = TimeUnit.SECONDS
        clientBuilder.connectTimeout(30, unit)
        clientBuilder.readTimeout(30, unit)
        clientBuilder.writeTimeout(30, unit)
        val client = clientBuilder.build()
        val serializerBuilder = Moshi.Builder()
        val adapterFactory = KotlinJsonAdapterFactory()
        serializerBuilder.add(adapterFactory)
        val serializer = serializerBuilder.build()
        val builder = Retrofit.Builder()
        builder.client(client)
        val converterFactory = MoshiConverterFactory.create(serializer)
        builder.addConverterFactory(converterFactory)
        retrofit = builder
    }

    @JvmStatic
    fun getApiService(context: Context): ApiService {
        if (apiService == null) {
            synchronized(this) {
                if (apiService == null) {
                    if (baseUrl == null) {
                        baseUrl = context.getString(R.string.statistics_server_url)
                    }
                    retrofit.baseUrl(baseUrl!!)
                    apiService = retrofit.build().create(ApiService::class.java)
                }
            }
        }
        return apiService!!
    }

}
