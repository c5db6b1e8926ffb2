/*
 * Gives the file space module an IndexApiService built from the Retrofit in BaseApp. Each
 * getService call creates a new service proxy, and it can only work after BaseApp.onCreate has
 * built the Retrofit.
 */
package com.app.index;

import com.app.baselibrary.base.BaseApp;
import com.app.index.http.IndexApiService;

/**
 * The file space module's access to the app's one Retrofit.
 */
public class IndexApp {
    public static IndexApp instance = new IndexApp();

    public static IndexApp getInstance() {
        return instance;
    }

    public IndexApiService getService() {
        return BaseApp.getInstance().getRetrofit().create(IndexApiService.class);
    }
}
