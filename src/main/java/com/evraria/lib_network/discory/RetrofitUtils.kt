package com.evraria.lib_network.discory

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtils {
    /** Set this system property to send every API call to another server than the one the screen names. */
    const val BASE_URL_PROPERTY = "api.base.url"

    fun getRetrofitBuilder(baseUrl: String): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
}
