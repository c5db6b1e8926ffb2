/*
 * The app's Application class. getInstance returns the base instance cast to App.
 */
package com.app.cloud

import com.app.baselibrary.base.BaseApp

class App : BaseApp() {
    companion object {
        @JvmStatic
        fun getInstance() = BaseApp.getInstance() as App
    }
}
