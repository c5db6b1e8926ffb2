package com.app.cloud

import android.app.Activity
import android.os.Looper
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
        val data = Files.createTempDirectory("stub-data").toFile()
        val server: StubServer by lazy {
            StubServer(data).start().also {
                System.setProperty("api.url", it.url)
                System.setProperty("oss.endpoint", it.url.trimEnd('/'))
                System.setProperty("oss.bucket", "cloud-drive")
            }
        }

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server
        }
    }

    @After
    fun closeDb() = x.getDb(DbManager.DaoConfig().setDbName("cloud.db")).close()

    /** Lets the main looper run until cond holds (server replies arrive on other threads). */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The activity the app started last, created from its intent. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        org.junit.Assert.assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
