/*
 * Exercises the file space against StubServer: browsing into a folder, renaming and deleting from
 * the detail dialog, search history, and folder creation. It also checks device logs and file logs
 * through IndexPresenter and the API service directly. Each test seeds server.files, opens the
 * screen through AppTest.open, and waits on rows or dialogs until the reply has been applied.
 */
package com.app.index

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.baselibrary.base.BaseView
import com.app.baselibrary.utils.db.FileReq
import com.app.cloud.AppTest
import com.app.index.entity.EquipmentEntity
import com.app.index.entity.FileEntity
import com.app.index.entity.req.RecordReq
import com.app.index.ui.adapter.FileAdapter
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.page.index.FileSpaceActivity
import com.app.index.ui.presenter.IndexPresenter
import com.app.stub.FileItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class FileSpaceTest : AppTest() {

    @Test
    fun listsTheTopLevelThenOpensAFolder() {
        // The FileItem arguments are id, parent id, name, save_name, ext and size. Parent 0 is the
        // top level, so cat lives only inside photos.
        server.files.add(FileItem(9001, 0, "photos", "", "", "0"))
        server.files.add(FileItem(9002, 9001, "cat", "", "jpg", "1"))
        val top = open()
        row(top, "photos")
        assertFalse("cat" in names(top))
        // The top level shows search and hides the breadcrumb; inside a folder both flip.
        assertEquals(View.VISIBLE, top.findViewById<View>(R.id.tv_search).visibility)
        assertEquals(View.GONE, top.findViewById<View>(R.id.tv_indexed).visibility)
        row(top, "photos").performClick()
        // Clicking a folder starts a new FileSpaceActivity for it rather than reloading this one.
        val folder = next(FileSpaceActivity::class.java)
        waitFor { names(folder) == listOf("cat") }
        assertEquals("photos", folder.actionBar!!.title)
        assertEquals("文件>photos", folder.findViewById<TextView>(R.id.tv_indexed).text.toString())
        assertEquals(View.GONE, folder.findViewById<View>(R.id.tv_search).visibility)
    }

    @Test
    fun detailRenamesAndDeletes() {
        server.files.add(FileItem(9011, 0, "notes", "", "txt", "2048"))
        val activity = open()
        row(activity, "notes").findViewById<View>(R.id.tv_detail).performClick()
        // Size is in KB, so 2048 / 1024 shows as 2.00MB; waiting on it means the detail reply has
        // arrived.
        waitFor { dialog(activity).findViewById<TextView>(R.id.tv_size).text == "2.00MB" }
        val name = dialog(activity).findViewById<EditText>(R.id.et_file_name)
        // An empty name is refused with a toast, and a later rename still works from the same
        // dialog.
        name.setText("")
        dialog(activity).findViewById<View>(R.id.tv_rename).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "文件名不能为空" }
        name.setText("notes-2")
        dialog(activity).findViewById<View>(R.id.tv_rename).performClick()
        row(activity, "notes-2").findViewById<View>(R.id.tv_detail).performClick()
        // This is a new detail dialog, and delete is pressed only after its details have loaded.
        waitFor { dialog(activity).findViewById<TextView>(R.id.tv_size).text.isNotEmpty() }
        dialog(activity).findViewById<View>(R.id.tv_delete).performClick()
        waitFor { "notes-2" !in names(activity) }
        assertTrue(server.files.none { it.file_id == 9011 })
    }

    @Test
    fun searchesKeepsAndClearsHistory() {
        server.files.add(FileItem(9021, 0, "report-q1", "", "doc", "1"))
        val activity = open()
        activity.findViewById<View>(R.id.tv_search).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        dialog(activity).findViewById<EditText>(R.id.et_search).setText("report")
        dialog(activity).findViewById<View>(R.id.tv_do_search).performClick()
        val results = dialog(activity).findViewById<RecyclerView>(R.id.rv_result).adapter as FileAdapter
        waitFor { results.data.map { it.getFile_name() } == listOf("report-q1") }
        // The searched term lands in the history text, and tv_clear empties it.
        waitFor { dialog(activity).findViewById<TextView>(R.id.tv_history).text.contains("report") }
        dialog(activity).findViewById<View>(R.id.tv_clear).performClick()
        waitFor { dialog(activity).findViewById<TextView>(R.id.tv_history).text.isEmpty() }
    }

    @Test
    fun makesAFolderAndRefusesATakenName() {
        val activity = open()
        // Runs the same steps twice with the same name: the first run must list albums, and the
        // second must be refused with a toast.
        for (done in listOf({ "albums" in names(activity) }, { ShadowToast.getTextOfLatestToast() == "文件夹名称为空或已存在" })) {
            activity.findViewById<View>(R.id.tv_add).performClick()
            activity.supportFragmentManager.executePendingTransactions()
            dialog(activity).findViewById<EditText>(R.id.et_folder_name).setText("albums")
            dialog(activity).findViewById<View>(R.id.tv_new_folder).performClick()
            waitFor(done)
        }
        // The refusal leaves one albums, stored as a folder with an empty ext and size 0.
        assertEquals(1, names(activity).count { it == "albums" })
        assertEquals("" to "0", server.files.single { it.file_name == "albums" }.run { ext to size })
    }

    @Test
    fun currentDeviceThenDeviceList() {
        val got = ArrayList<Pair<Int, Any?>>()
        val presenter = IndexPresenter()
        // Drives the presenter without any UI: Quiet supplies the loading calls, doSuccess records
        // each reply, and doFail rethrows any error.
        presenter.attachView(object : IndexContract.MvpView, BaseView by Quiet {
            override fun doFail(throwable: Throwable) = throw throwable
            override fun doSuccess(type: Int, data: Any?) { got.add(type to data) }
            override fun doMsg(msg: String) {}
        })
        presenter.getCurrentLog()
        // getCurrentLog yields two replies: type 1 with the current device, then type 2 with a
        // device list that contains it.
        waitFor { got.size == 2 }
        val device = got[0].second as EquipmentEntity
        assertEquals(listOf(1, 2), got.map { it.first })
        // The device name starts with okhttp, OkHttp's default User-Agent prefix.
        assertTrue(device.name!!.startsWith("okhttp"))
        assertTrue((got[1].second as List<*>).any { (it as EquipmentEntity).name == device.name })
    }

    @Test
    fun logsMessagesAndRecordsNoScreenShows() {
        val service = IndexApp.getInstance().getService()
        // Calls the API service directly and blocks on each call. Registering an upload named
        // logged must add a file log, a message mentioning it, and a search hit.
        service.upDownFile(FileReq().apply { type = "up"; pid = "0"; file_name = "logged"; ext = "" }).blockingGet()
        val req = RecordReq().apply { file_name = "logged" }
        // Flattens the nested lists in the reply and looks for a row named logged; after the
        // delete it must find none.
        fun logged() = service.getFileLogList(req).blockingGet().data!!.data!!.flatten().any { it["file_name"] == "logged" }
        assertTrue(logged())
        assertTrue(service.getList().blockingGet().data!!.any { it.content!!.contains("logged") })
        assertEquals(listOf("logged"), service.getFileListrecord("logged").blockingGet().data!!.map(FileEntity::getFile_name))
        assertEquals(1, service.delete(req).blockingGet().status)
        assertFalse(logged())
    }

    /**
     * Supplies BaseView's loading calls as no-ops for the view built above.
     */
    private object Quiet : BaseView {
        override fun showLoading() {}
        override fun hideLoading() {}
    }
}
