/*
 * Blurs an ImageView in place through two filtered rescales and a color wash.
 */
package com.app.baselibrary.utils.bamboy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

object UtilBitmap {
    /** Blurs the view's bitmap by shrinking it radius times and scaling it back, then tints it with color. */
    fun blurImageView(context: Context, imageView: ImageView, radius: Float, color: Int) {
        // Only a BitmapDrawable can be blurred; any other drawable leaves the view unchanged.
        val source = (imageView.drawable as? BitmapDrawable)?.bitmap ?: return
        // With radius 8, a 400x300 bitmap shrinks to 50x37, because 37.5 truncates. The max keeps
        // each side at least 1 pixel.
        val small = Bitmap.createScaledBitmap(source, Math.max(1, (source.width / radius).toInt()), Math.max(1, (source.height / radius).toInt()), true)
        // copy produces a mutable bitmap, which Canvas requires before drawColor can tint it.
        val blurred = Bitmap.createScaledBitmap(small, source.width, source.height, true).copy(Bitmap.Config.ARGB_8888, true)
        Canvas(blurred).drawColor(color)
        imageView.setImageDrawable(BitmapDrawable(context.resources, blurred))
    }
}
