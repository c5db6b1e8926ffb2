/*
 * Downloads the package named by the intent extra to update.apk in the cache directory, replacing
 * any earlier copy, and then opens the installer on it. The work runs on the IntentService worker
 * thread, so the blocking call is allowed there.
 */
package com.app.baselibrary.Service

import android.app.IntentService
import android.content.Intent
import android.support.v4.content.FileProvider
import com.app.baselibrary.utils.Toa
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the release under "CONSTANTTOOL_DOWNLOADURL" into the cache, then opens the installer
 * on it through the app's FileProvider.
 */
class ApkDownload_Service : IntentService("ApkDownload_Service") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("CONSTANTTOOL_DOWNLOADURL") ?: return
        val apk = File(cacheDir, "update.apk")
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
                // A non-2xx reply turns into an exception carrying the HTTP code, so the catch
                // below shows it and the installer is never opened.
                if (!it.isSuccessful) throw IllegalStateException("下载失败 " + it.code())
                apk.outputStream().use { out -> it.body()!!.byteStream().copyTo(out) }
            }
        } catch (e: Exception) {
            Toa.showToast(e.message)
            return
        }
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        // NEW_TASK is required to start an activity from a Service, and the read grant lets the
        // installer open the content URI.
        startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
