/*
 * Captures an activity window into a new ARGB_8888 bitmap by drawing its decor view onto a canvas.
 */
package com.app.baselibrary.utils.bamboy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

object UtilScreenCapture {
    /** The window as drawn now, or null while it has no size. */
    fun getDrawing(activity: Activity): Bitmap? {
        val view = activity.window.decorView
        // Before layout the size is 0, and createBitmap throws for a non-positive size.
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
