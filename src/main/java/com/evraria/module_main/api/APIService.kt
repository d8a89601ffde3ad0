package com.evraria.module_main.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface APIService {
    @GET("unitconvert/type")
    fun sendRequestDanweiType(): Observable<TBaseRequestEntity<ResultDanweiType>>

    @GET("unitconvert/unit")
    fun sendRequestDanweiUnit(@Query("type") type: String): Observable<TBaseRequestEntity<ResultDanweiUnit>>

    @GET("unitconvert/index")
    fun sendRequestDanweiHuansuan(
        @Query("num") num: Float,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("type") type: String
    ): Observable<TBaseRequestEntity<ResulDanweiHuansuan>>

    @GET("fxrate/index")
    fun sendRequestFxrate(
        @Query("fromcoin") fromcoin: String,
        @Query("tocoin") tocoin: String,
        @Query("money") money: Int
    ): Observable<TBaseRequestEntity<ResultFxrate>>
}
