// Stand-in for PictureSelector (com.github.LuckSiege): asks the device's picker for files and
// reads the picked paths back from the result intent.
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import com.luck.picture.lib.config.PictureMimeType

class LocalMedia(val path: String)

class PictureSelector private constructor(private val activity: Activity) {
    private var mimeType = PictureMimeType.ofAll()

    fun openGallery(mimeType: Int) = apply { this.mimeType = mimeType }

    /**
     * Opens the system ACTION_GET_CONTENT picker instead of the library's own picker screen, so
     * picks come back as Uris and not in the extra that obtainMultipleResult reads.
     */
    fun forResult(requestCode: Int) {
        val type = when (mimeType) {
            PictureMimeType.ofImage() -> "image/*"
            PictureMimeType.ofVideo() -> "video/*"
            else -> "*/*"
        }
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType(type)
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), requestCode)
    }

    companion object {
        private const val EXTRA_RESULT = "extra_result_media"

        @JvmStatic
        fun create(activity: Activity) = PictureSelector(activity)

        @JvmStatic
        fun obtainMultipleResult(data: Intent?): MutableList<LocalMedia> =
            data?.getStringArrayListExtra(EXTRA_RESULT).orEmpty().map { LocalMedia(it) }.toMutableList()

        /** The result intent the picker hands back for these picks. */
        @JvmStatic
        fun putIntentResult(list: List<LocalMedia>): Intent = Intent().putStringArrayListExtra(EXTRA_RESULT, ArrayList(list.map { it.path }))
    }
}
