/*
 * Chained wrapper over a platform AlertDialog. builder must be called first, because every other
 * method uses the dialog it creates.
 */
package com.app.baselibrary.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class MyAlertDialog(private val context: Context) {
    private lateinit var dialog: AlertDialog

    fun builder() = apply { dialog = AlertDialog.Builder(context).create() }

    fun setTitle(title: String) = apply { dialog.setTitle(title) }

    fun setPositiveButton(text: String, listener: View.OnClickListener?) = apply {
        // The platform click is passed on as a View click on the positive button. A null listener
        // leaves the button only closing the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text) { _, _ -> listener?.onClick(dialog.getButton(DialogInterface.BUTTON_POSITIVE)) }
    }

    fun show() = apply { dialog.show() }
}
