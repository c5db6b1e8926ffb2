/*
 * Fetches the image bytes on a plain background thread, decodes them, and sets the bitmap on the
 * UI thread. Any failure, including a missing url, only shows a toast.
 */
package com.app.baselibrary.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.baselibrary.base.BaseActivity
import com.app.baselibrary.utils.Toa
import com.app.baselibrary.R
import okhttp3.OkHttpClient
import okhttp3.Request

/** Shows the image at the URL passed as "id". */
@Route(path = "/base/PhotoDetailActivity")
class PhotoDetailActivity : BaseActivity() {
    /**
     * ARouter's inject in BaseActivity.onCreate fills this before initView runs.
     */
    @Autowired(name = "id")
    @JvmField
    var url: String? = null

    override fun layoutResID() = R.layout.base_activity_photo

    override fun initView(savedInstanceState: Bundle?) {
        val imageView = findViewById<ImageView>(R.id.iv_photo)
        Thread {
            try {
                val bytes = OkHttpClient().newCall(Request.Builder().url(url!!).build()).execute().use { it.body()!!.bytes() }
                // decodeByteArray returns null for bytes it cannot decode, which leaves the view
                // blank instead of throwing.
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                runOnUiThread { imageView.setImageBitmap(bitmap) }
            } catch (e: Exception) {
                Toa.showToast(e.message)
            }
        }.start()
    }

    override fun OnClickListener() {
    }
}
