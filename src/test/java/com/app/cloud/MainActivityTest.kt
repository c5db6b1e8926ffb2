/*
 * Checks MainActivity's tab switching, its response to EventBus codes 100 and 101, and the version
 * check that offers a newer release and installs it through ApkDownload_Service.
 */
package com.app.cloud

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.app.baselibrary.Service.ApkDownload_Service
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.cloud.ui.fragment.IndexFragment
import com.app.cloud.ui.fragment.RecordFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

class MainActivityTest : AppTest() {

    @Test
    fun startsOnHomeAndKeepsEachTabFragment() {
        val activity = start()
        val fragments = activity.supportFragmentManager.fragments
        // At start only the home fragment exists; the other tabs are created on their first visit.
        val home = fragments.single() as IndexFragment
        assertTrue(home.isVisible)
        activity.findViewById<View>(R.id.rb_tab_order).performClick()
        // Fragment commits are queued, so they are run here before hidden or visible state is
        // checked.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(home.isHidden)
        assertTrue(activity.supportFragmentManager.fragments[1] is RecordFragment)
        activity.findViewById<View>(R.id.rb_tab_home).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(2, activity.supportFragmentManager.fragments.size)
        // Going back adds nothing and reuses the same IndexFragment, hiding the record tab rather
        // than removing it.
        assertSame(home, activity.supportFragmentManager.fragments[0])
        assertTrue(home.isVisible && activity.supportFragmentManager.fragments[1].isHidden)
    }

    @Test
    fun events100And101FlipTheBlurredBackground() {
        val activity = start()
        val back = activity.findViewById<ImageView>(R.id.iv_popup_window_back)
        val check = activity.findViewById<View>(R.id.fl_check)
        EventBus.getDefault().post(EventBusEvent<Any>(100))
        assertEquals(View.VISIBLE, back.visibility)
        assertEquals(View.GONE, check.visibility)
        assertNotNull(back.drawable)
        EventBus.getDefault().post(EventBusEvent<Any>(101))
        assertEquals(View.GONE, back.visibility)
        assertEquals(View.VISIBLE, check.visibility)
    }

    @Test
    fun offersANewerReleaseAndInstallsIt() {
        start()
        // The first start's version reply must arrive and be handled before the no-dialog check.
        // The sleep gives it time, and waitFor { true } runs what it posted. With no release file,
        // no dialog is offered.
        Thread.sleep(500)
        waitFor { true }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        val bytes = ByteArray(5000) { it.toByte() }
        // A file named releases/2.apk in the server's data is what the second start reports as a
        // newer release.
        val release = File(data, "releases/2.apk").apply { parentFile.mkdirs(); writeBytes(bytes) }
        start()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("检测到新版本", shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedService() != null }
        // Robolectric only records the service start, so the test builds the download service from
        // the recorded intent and runs it.
        Robolectric.buildService(ApkDownload_Service::class.java, app.nextStartedService).create().startCommand(0, 1)
        // The service ends by starting an install intent for update.apk in the cache folder,
        // served through the FileProvider authority com.app.cloud.fileprovider.
        waitFor { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://com.app.cloud.fileprovider/apk/update.apk", install.data.toString())
        // The downloaded bytes must match the 5000-byte release exactly.
        assertArrayEquals(bytes, File(RuntimeEnvironment.getApplication().cacheDir, "update.apk").readBytes())
        release.delete()
    }
}
