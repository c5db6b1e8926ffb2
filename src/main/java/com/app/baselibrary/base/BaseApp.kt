/*
 * Application base that stores itself as the global instance first, so code run later in onCreate
 * can already call getInstance. It builds the one shared Retrofit with Gson and RxJava2 adapters.
 * The base URL comes from the "api.url" system property, or a local default, and Retrofit rejects
 * a base URL that does not end in a slash.
 */
package com.app.baselibrary.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import org.xutils.x
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class BaseApp : Application() {
    lateinit var retrofit: Retrofit

    override fun onCreate() {
        super.onCreate()
        instance = this
        x.Ext.init(this)
        ARouter.init(this)
        retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    companion object {
        private lateinit var instance: BaseApp

        @JvmStatic
        fun getInstance() = instance
    }
}
