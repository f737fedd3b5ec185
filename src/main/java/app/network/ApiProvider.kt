/*
 * Lazily creates one Retrofit client for the statistics server and returns that same instance on
 * every later call. The init block prepares a shared Retrofit.Builder with 30-second connect, read
 * and write timeouts and a Moshi converter that maps Kotlin classes by reflection. getApiService
 * then adds the base URL and builds the service once, under a lock. baseUrl only takes effect if
 * it is set before that first call.
 */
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

    /**
     * Volatile so that the unlocked null check in getApiService sees a service that another thread
     * has already created under the lock.
     */
    @JvmField
    @Volatile
    var apiService: ApiService? = null

    /** The statistics server; R.string.statistics_server_url unless set before the first call. */
    @JvmField
    var baseUrl: String? = null

    /**
     * Holds no base URL until the first getApiService call sets one.
     */
    @JvmField
    val retrofitBuilder: Retrofit.Builder

    init {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val moshiBuilder = Moshi.Builder()
        moshiBuilder.add(KotlinJsonAdapterFactory())
        val moshi = moshiBuilder.build()
        val builder = Retrofit.Builder()
        builder.client(client)
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
        retrofitBuilder = builder
    }

    @JvmStatic
    fun getApiService(context: Context): ApiService {
        if (apiService == null) {
            synchronized(this) {
                // Checked again inside the lock, so two threads that both saw null still create
                // the service only once.
                if (apiService == null) {
                    if (baseUrl == null) {
                        baseUrl = context.getString(R.string.statistics_server_url)
                    }
                    // Only runs while apiService is null; setting baseUrl after that point has no
                    // effect.
                    retrofitBuilder.baseUrl(baseUrl!!)
                    apiService = retrofitBuilder.build().create(ApiService::class.java)
                }
            }
        }
        return apiService!!
    }

}
