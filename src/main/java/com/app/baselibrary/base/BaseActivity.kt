/*
 * Base screen that every activity here extends. onCreate injects routed extras, sets the layout,
 * optionally hides the action bar, and registers for EventBus and the "OssUpService" broadcast; it
 * then calls initView and OnClickListener in that order. onDestroy undoes the two registrations
 * under the same flags, so getNeedEventBus and getNeedBroadcast must return the same value for the
 * whole life of the activity. The class also manages an optional action-bar icon, a reusable
 * loading dialog and a default error toast.
 */
package com.app.baselibrary.base

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baselibrary.utils.Toa
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : FragmentActivity() {
    private var rightDrawable = 0
    private var runningDialog: ProgressDialog? = null
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = onBroadcast(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first so @Autowired fields are already set when initView reads them.
        ARouter.getInstance().inject(this)
        setContentView(layoutResID())
        if (!showActionBar()) actionBar?.hide()
        if (getNeedEventBus()) EventBus.getDefault().register(this)
        //上传进度广播
        if (getNeedBroadcast()) registerReceiver(receiver, IntentFilter("OssUpService"), Context.RECEIVER_NOT_EXPORTED)
        initView(savedInstanceState)
        OnClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (getNeedEventBus()) EventBus.getDefault().unregister(this)
        if (getNeedBroadcast()) unregisterReceiver(receiver)
    }

    abstract fun layoutResID(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun OnClickListener()

    open fun showActionBar() = true

    open fun getNeedEventBus() = false

    open fun getNeedBroadcast() = false

    open fun onBroadcast(intent: Intent) {}

    open fun actionRightClick() {}

    fun setTitleTxt(title: String?) {
        actionBar?.title = title
    }

    fun setRightDrawable(res: Int) {
        rightDrawable = res
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is what onOptionsItemSelected matches. A drawable of 0 leaves the menu empty,
        // and setRightDrawable rebuilds the menu through invalidateOptionsMenu.
        if (rightDrawable != 0) menu.add(0, 1, 0, "").setIcon(rightDrawable).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) actionRightClick()
        return true
    }

    /** true shows the view, false removes it from the layout. */
    fun setGone(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The JVM name has to differ because this member extension would otherwise compile to the same
     * setGone(View, Boolean) signature as the function above.
     */
    @JvmName("setViewGone")
    fun View.setGone(show: Boolean) = setGone(this, show)

    fun showRunningDialog() {
        // The dialog is built once and reused, so repeated calls show the same instance.
        if (runningDialog == null) runningDialog = ProgressDialog(this).apply { setMessage("加载中...") }
        runningDialog?.show()
    }

    fun dismissRunningDialog() {
        runningDialog?.dismiss()
    }

    fun defOnError(throwable: Throwable) {
        Toa.showToast(throwable.message)
    }
}
