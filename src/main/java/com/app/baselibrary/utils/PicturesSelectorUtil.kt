/*
 * Opens the gallery picker. Results arrive with request code PictureConfig.CHOOSE_REQUEST, which
 * the receiving activity must match.
 */
package com.app.baselibrary.utils

import android.app.Activity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

object PicturesSelectorUtil {
    /** type: PictureMimeType.ofAll/ofImage/ofVideo; the picks come back to onActivityResult. */
    fun chooseMultiPhotos(activity: Activity, type: Int) {
        PictureSelector.create(activity).openGallery(type).forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
