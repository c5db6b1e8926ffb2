/*
 * Opens an image and a video from the file space. An image goes to PhotoDetailActivity, which
 * loads the server URL. A video shows UpgradeVIPFragment to non-VIP users and starts
 * PlayerActivity for VIP users.
 */
package com.app.index

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.VideoView
import com.app.baselibrary.data.LoginManger
import com.app.baselibrary.ui.PhotoDetailActivity
import com.app.baselibrary.ui.PlayerActivity
import com.app.cloud.AppTest
import com.app.index.ui.fragment.UpgradeVIPFragment
import com.app.stub.FileItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class OpenFilesTest : AppTest() {

    @Test
    fun imageOpensInPhotoDetail() {
        // Writes a real 7×5 PNG under data/cloud-drive, which server.url + cloud-drive/sky.png
        // serves; the width of 7 later proves this very file was loaded.
        File(data, "cloud-drive/sky.png").apply { parentFile.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        server.files.add(FileItem(9201, 0, "sky", server.url + "cloud-drive/sky.png", "png", "1"))
        row(open(), "sky").performClick()
        val photo = next(PhotoDetailActivity::class.java).findViewById<ImageView>(R.id.iv_photo)
        waitFor { photo.drawable != null }
        assertEquals(7, photo.drawable.intrinsicWidth)
    }

    @Test
    fun videoAsksUnpaidUsersToUpgradeAndPlaysForVip() {
        server.files.add(FileItem(9202, 0, "clip", server.url + "cloud-drive/clip.mp4", "mp4", "1"))
        val activity = open()
        row(activity, "clip").performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assert(activity.supportFragmentManager.fragments.last() is UpgradeVIPFragment)
        // The upgrade dialog takes the place of playback, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // VIP is a flag on the shared user entity; finally resets it so other tests stay non-VIP
        // even if the click throws.
        LoginManger.getUserEntity().vip = 1
        try {
            row(activity, "clip").performClick()
        } finally {
            LoginManger.getUserEntity().vip = 0
        }
        val player = next(PlayerActivity::class.java)
        assertEquals("clip", player.actionBar!!.title)
        // The player receives save_name unchanged as its video path.
        assertEquals(server.url + "cloud-drive/clip.mp4", shadowOf(player.findViewById<VideoView>(R.id.video_view)).videoPath)
    }
}
