package com.app.cloud

import android.view.View
import android.widget.ImageView
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.cloud.ui.fragment.IndexFragment
import com.app.cloud.ui.fragment.RecordFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun startsOnHomeAndKeepsEachTabFragment() {
        val activity = start()
        val fragments = activity.supportFragmentManager.fragments
        val home = fragments.single() as IndexFragment
        assertTrue(home.isVisible)
        activity.findViewById<View>(R.id.rb_tab_order).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(home.isHidden)
        assertTrue(activity.supportFragmentManager.fragments[1] is RecordFragment)
        activity.findViewById<View>(R.id.rb_tab_home).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(2, activity.supportFragmentManager.fragments.size)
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
}
