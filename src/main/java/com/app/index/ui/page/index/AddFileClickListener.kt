/*
 * Each click builds a fresh AddFileFragment, passes it the activity's current pid and a success
 * listener that wraps this click listener, then shows it as a dialog tagged AddFileFragment.
 */
package com.app.index.ui.page.index

import android.view.View
import com.app.index.ui.fragment.AddFileFragment

/** The add button of FileSpaceActivity: opens AddFileFragment for the folder shown. */
class AddFileClickListener(val activity: FileSpaceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fragment = AddFileFragment()
        fragment.pid = activity.pid
        fragment.listener = AddFileSuccessListener(this)
        fragment.show(activity.supportFragmentManager, "AddFileFragment")
    }
}
