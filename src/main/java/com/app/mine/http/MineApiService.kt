/*
 * Retrofit call: getVersion GETs version/getNewVersion under the base URL and emits one reply or
 * an error.
 */
package com.app.mine.http

import com.app.baselibrary.moudle.BaseEntity
import com.app.mine.entity.AboutEntity
import io.reactivex.Single
import retrofit2.http.GET

interface MineApiService {

    @GET(value = "version/getNewVersion")
    fun getVersion(): Single<BaseEntity<AboutEntity>>
}
