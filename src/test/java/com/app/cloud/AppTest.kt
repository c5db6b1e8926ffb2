/*
 * Base for the app tests. It starts one StubServer per JVM and publishes its address through
 * system properties before any test runs. It wipes the database after each test. Its helpers open
 * the file space from MainActivity, find list rows and dialogs, and rebuild the activity an intent
 * started. waitFor pumps the main looper until a server reply has been handled, and most tests
 * wait through it.
 */
package com.app.cloud

import android.app.Activity
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.app.index.ui.adapter.FileAdapter
import com.app.index.ui.page.index.FileSpaceActivity
import com.app.cloud.ui.MainActivity
import com.app.stub.StubServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xutils.DbManager
import org.xutils.x
import java.nio.file.Files

/** Runs the app against one stand-in server, started before the first App. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Holds the files the server serves: tests write files here and fetch them as server.url
         * plus their relative path.
         */
        val data = Files.createTempDirectory("stub-data").toFile()
        val server: StubServer by lazy {
            StubServer(data).start().also {
                System.setProperty("api.url", it.url)
                // The endpoint drops its trailing slash, and the bucket cloud-drive matches the
                // cloud-drive/ paths that tests write under data.
                System.setProperty("oss.endpoint", it.url.trimEnd('/'))
                System.setProperty("oss.bucket", "cloud-drive")
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Reading server forces the lazy start, once per JVM, before each test class.
            server
        }
    }

    /**
     * Drops cloud.db after every test, so upload queue rows never carry over into the next test.
     */
    @After
    fun dropDb() = x.getDb(DbManager.DaoConfig().setDbName("cloud.db")).run { dropDb(); close() }

    /** Lets the main looper run until cond holds (server replies arrive on other threads). */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Runs the main-looper tasks posted so far, such as UI callbacks for server replies,
            // before cond is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // After 15 s this fails the test with an IllegalStateException saying timed out.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun open(): FileSpaceActivity {
        start().findViewById<View>(R.id.tv_file_space).performClick()
        return next(FileSpaceActivity::class.java)
    }

    fun names(activity: FileSpaceActivity) =
        (activity.findViewById<RecyclerView>(R.id.rv_list).adapter as FileAdapter).data.map { it.getFile_name() }

    fun row(activity: FileSpaceActivity, name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        waitFor { name in names(activity) }
        // Lays the list out 4000 px tall so view holders exist for the rows; an unlaid row gives a
        // null holder and the !! below throws.
        list.measure(0, 0)
        list.layout(0, 0, 480, 4000)
        return list.findViewHolderForAdapterPosition(names(activity).indexOf(name))!!.itemView
    }

    fun dialog(activity: FileSpaceActivity) = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().view!!

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The activity the app started last, created from its intent. */
    fun <T : Activity> next(type: Class<T>): T {
        // Pops the intent, so each call consumes one started activity and the next call sees the
        // one after it.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        org.junit.Assert.assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
