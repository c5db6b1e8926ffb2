/*
 * Dialog for one file, identified by the "file_id" argument that getBundle builds. On creation it
 * asks the presenter for the file, then fills the name field and the size from the GETFILEBYID
 * result. Rename sends the trimmed field text. Rename and delete both end the same way: a toast of
 * the returned text, then the dialog closes.
 */
package com.app.index.ui.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.baselibrary.utils.Toa
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.baselibrary.utils.eventbus.EventBusUtils
import com.app.index.R
import com.app.index.entity.FileEntity
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.presenter.IndexPresenter

/** A file's detail: rename or delete it; either posts event 104 so the list reloads. */
class FileDetailFragment : DialogFragment(), IndexContract.MvpView {
    private val presenter = IndexPresenter()
    private lateinit var fileId: String
    private lateinit var etName: EditText
    private lateinit var tvSize: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter.attachView(this)
        // The argument is required, and a missing bundle or key throws here. It is read in
        // onCreateView, so it is set before any click or result can use it.
        fileId = arguments!!.getString("file_id")!!
        val view = inflater.inflate(R.layout.index_fragment_detail, container, false)
        etName = view.findViewById(R.id.et_file_name)
        tvSize = view.findViewById(R.id.tv_size)
        view.findViewById<View>(R.id.tv_rename).setOnClickListener { presenter.changeFileName(fileId, etName.text.toString().trim()) }
        view.findViewById<View>(R.id.tv_delete).setOnClickListener { presenter.delete(fileId) }
        presenter.getFileById(fileId)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun doSuccess(type: Int, data: Any?) {
        when (type) {
            IndexPresenter.GETFILEBYID -> {
                val file = data as FileEntity
                etName.setText(file.getFile_name())
                // A size of "2" becomes 2048 before formatting, and a missing or non-numeric size
                // counts as 0.
                tvSize.text = Utils.formatFileSize((file.getSize()?.toLongOrNull() ?: 0) * 1024)
            }
            IndexPresenter.CHANGEFILENAME, IndexPresenter.DELETE -> {
                // The cast is to a nullable String, so a reply with no message does not fail the
                // cast.
                Toa.showToast(data as String?)
                EventBusUtils.sendEvent(EventBusEvent(104))
                dismiss()
            }
        }
    }

    override fun doMsg(msg: String) = Toa.showToast(msg)

    override fun doFail(throwable: Throwable) = Toa.showToast(throwable.message)

    override fun showLoading() {}

    override fun hideLoading() {}

    companion object {
        /**
         * This bundle pairs with the arguments!! read in onCreateView; a fragment shown without it
         * crashes there.
         */
        fun getBundle(file_id: String) = Bundle().apply { putString("file_id", file_id) }
    }
}
