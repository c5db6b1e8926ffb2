/*
 * Drives uploads end to end. Files come back through the picker's result and are queued as type up
 * rows in the local database. OssUpService then runs from its recorded start intent, and the test
 * checks what StubServer stored, including failures and the transfers page. A pick leaves an
 * OssUpService start recorded, which runService then consumes, so picks must come first.
 */
package com.app.index

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.baselibrary.base.BaseApp
import com.app.baselibrary.utils.db.xUtils
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.baselibrary.utils.eventbus.EventBusUtils
import com.app.cloud.AppTest
import com.app.index.entity.ProgressEntity
import com.app.index.service.OssUpService
import com.app.index.ui.page.index.FileSpaceActivity
import com.app.index.ui.page.index.TransmissionActivity
import com.app.stub.FileItem
import com.luck.picture.lib.LocalMedia
import com.luck.picture.lib.PictureSelector
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL

class UploadTest : AppTest() {

    private fun file(name: String, size: Int) = File(data, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /** Hands the picked files back to the picker's caller, as the device's picker does, and waits until they are queued. */
    private fun pick(activity: Activity, vararg files: File) {
        // The target count is taken before the result is fed, so the wait works whatever rows
        // earlier picks left.
        val queued = xUtils.findAll_type("up").size + files.size
        val request = shadowOf(activity).nextStartedActivityForResult
        // Answers the recorded picker request with OK and the files as LocalMedia.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(files.map { LocalMedia(it.path) }))
        waitFor { xUtils.findAll_type("up").size == queued }
        assertEquals("已添加任务至上传列表", shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).title)
    }

    private fun addFrom(activity: FileSpaceActivity, button: Int, picked: File) {
        activity.findViewById<View>(R.id.tv_add).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        dialog(activity).findViewById<View>(button).performClick()
        pick(activity, picked)
    }

    /**
     * Robolectric only records startService. This pops the recorded intent, checks that it targets
     * OssUpService, and runs the service with startId 1.
     */
    private fun runService(): ServiceController<OssUpService> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(OssUpService::class.java.name, intent.component!!.className)
        return Robolectric.buildService(OssUpService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun homeUploadQueuesAndUploadsInTurn() {
        val activity = start()
        activity.findViewById<View>(com.app.cloud.R.id.tv_upload).performClick()
        val picked = file("home-a.jpg", 2000 * 1024)
        pick(activity, picked, file("home-b.mp4", 1000))
        // Right after queueing, the first row is already uploading (1) and the second is waiting
        // (0).
        assertEquals(listOf(1, 0), xUtils.findAll_type("up").map { it.status })
        // A second start command (startId 2) reaches the same service; each file must still be
        // stored exactly once, in order.
        runService().startCommand(0, 2)
        waitFor { xUtils.findAll_type("up").isEmpty() && server.files.any { it.file_name == "home-b" } }
        assertEquals(listOf("home-a", "home-b"), server.files.map { it.file_name }.filter { it.startsWith("home") })
        val stored = server.files.single { it.file_name == "home-a" }
        // A home upload is filed under the top level, pid 0.
        assertEquals(0, stored.pid)
        // save_name is a URL on the server, and its bytes must equal those of the picked file.
        assertArrayEquals(picked.readBytes(), URL(stored.save_name).readBytes())
    }

    @Test
    fun folderUploadsTwoPicksInARow() {
        server.files.add(FileItem(9101, 0, "trip", "", "", "0"))
        val top = open()
        row(top, "trip").performClick()
        val folder = next(FileSpaceActivity::class.java)
        val video = file("trip-b.mp4", 3000)
        // Two separate picks are made before the service runs, and both must land in folder 9101.
        addFrom(folder, R.id.tv_upload_image, file("trip-a.jpg", 2000))
        addFrom(folder, R.id.tv_upload_video, video)
        runService()
        waitFor { xUtils.findAll_type("up").isEmpty() && server.files.count { it.pid == 9101 } == 2 }
        // Reopens the folder from the top list and expects both uploads there, named without their
        // extension, so trip-a.jpg becomes trip-a.
        row(top, "trip").performClick()
        val again = next(FileSpaceActivity::class.java)
        waitFor { names(again).sorted() == listOf("trip-a", "trip-b") }
        assertArrayEquals(video.readBytes(), URL(server.files.single { it.file_name == "trip-b" }.save_name).readBytes())
    }

    @Test
    fun refusedUploadOrRegistrationIsMarkedAndTheQueueGoesOn() {
        val activity = start()
        activity.findViewById<View>(com.app.cloud.R.id.tv_upload).performClick()
        pick(activity, file("full-a.jpg", 1000), file("full-b.jpg", 1000))
        // With a capacity of 0 KB the server refuses every upload, and both rows must end failed
        // (2) rather than halting the queue.
        server.capacityKb = 0
        try {
            runService()
            waitFor { xUtils.findAll_type("up").map { it.status } == listOf(2, 2) }
        } finally {
            // Restores 10 × 1024 × 1024 KB, which is 10 GB.
            server.capacityKb = 10L * 1024 * 1024
        }
        activity.findViewById<View>(com.app.cloud.R.id.tv_upload).performClick()
        pick(activity, file("lost-a.jpg", 1000))
        BaseApp.getInstance().retrofit = BaseApp.getInstance().retrofit.newBuilder().baseUrl("http://127.0.0.1:1/").build()
        runService()
        waitFor { xUtils.findAll_type("up").map { it.status } == listOf(2, 2, 2) }
    }

    @Test
    fun transfersPageShowsStateProgressAndReloads() {
        val top = open()
        addFrom(top, R.id.tv_upload_image, file("queued-a.jpg", 1000))
        addFrom(top, R.id.tv_upload_image, file("queued-b.jpg", 1000))
        // Sets the second row to waiting (0), leaving one row in each state for the page.
        xUtils.UpdateOne(xUtils.findAll_type("up")[1].id, 0)
        // Menu item id 1 opens the transfers page, as the next line checks.
        shadowOf(top).clickMenuItem(1)
        val page = next(TransmissionActivity::class.java)
        fun states(): List<String> {
            val list = page.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_list)
            list.measure(0, 0)
            // Lays the list out 480 × 800 so RecyclerView creates row views to read.
            list.layout(0, 0, 480, 800)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_detail).text.toString() }
        }
        assertEquals(listOf("上传中 0%", "等待中"), states())
        val first = xUtils.findAll_type("up")[0].id
        // Sends a broadcast with action OssUpService and a ProgressEntity for the first row; 40
        // then shows as 上传中 40%.
        page.sendBroadcast(Intent("OssUpService").putExtra("bean", ProgressEntity().apply { setId(first); setProgress(40) }))
        waitFor { states()[0] == "上传中 40%" }
        xUtils.deleteData_id(first)
        // The page fills its list only on load or on event 102, so the deleted row disappears only
        // once this event is posted.
        EventBusUtils.sendEvent(EventBusEvent(102))
        waitFor { states() == listOf("等待中") }
    }
}
