/*
 * Reads this app's own version code from the package manager.
 */
package com.app.baselibrary.utils

import android.content.Context

object AppUtil {
    fun getVersionCode(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
