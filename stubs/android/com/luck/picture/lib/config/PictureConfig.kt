// Stand-in for PictureSelector's config constants (com.github.LuckSiege).
package com.luck.picture.lib.config

object PictureConfig {
    const val CHOOSE_REQUEST = 188
}

object PictureMimeType {
    fun ofAll() = 0

    fun ofImage() = 1

    fun ofVideo() = 2
}
