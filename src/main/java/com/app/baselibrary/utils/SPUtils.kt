/*
 * Writes to the private "config" preferences. Booleans keep their type, and any other value is
 * stored as its toString, so the Int 5 reads back as "5".
 */
package com.app.baselibrary.utils

import android.content.Context
import com.app.baselibrary.base.BaseApp

object SPUtils {
    fun setParam(key: String, value: Any) {
        val editor = BaseApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
