/*
 * Shows a short toast from any thread by posting to the main looper. It uses the application
 * context, so no activity has to be passed in.
 */
package com.app.baselibrary.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.app.baselibrary.base.BaseApp

object Toa {
    fun showToast(msg: String?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT).show() }
    }
}
