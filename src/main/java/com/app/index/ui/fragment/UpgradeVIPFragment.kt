/*
 * Builds a one-button alert whose button has a null listener, so tapping it only dismisses the
 * dialog.
 */
package com.app.index.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

/** Told to a user who is not VIP when a video is opened. */
class UpgradeVIPFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(activity).setTitle("开通VIP").setMessage("开通VIP会员后即可在线播放视频").setPositiveButton("我知道了", null).create()
}
