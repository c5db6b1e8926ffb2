/*
 * Dialog with three actions for folder pid. The image and video buttons only report the chosen
 * PictureMimeType to the listener and close the dialog, so the host does the picking. The folder
 * button sends the trimmed name to checkFileName. When the check answers true, upDownFile follows
 * for the new folder, and a type-0 result tells the listener and closes the dialog. The presenter
 * is attached when the view is created and detached when the view is destroyed.
 */
package com.app.index.ui.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.app.baselibrary.utils.Toa
import com.app.index.R
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.presenter.IndexPresenter
import com.luck.picture.lib.config.PictureMimeType

/** Upload an image or a video into folder pid, or make a new folder there. */
class AddFileFragment : DialogFragment(), IndexContract.MvpView {
    interface OnSuccessClickListener {
        /** A folder was made. */
        fun OnMsg()

        /** The user chose to upload files of this PictureMimeType. */
        fun OnSuccess(type: Int)
    }

    /**
     * Set by the host before the dialog is shown. Left at 0, it targets the top level, since pid 0
     * means the top in FileEntity.
     */
    var pid = 0
    var listener: OnSuccessClickListener? = null
    private val presenter = IndexPresenter()
    private lateinit var etName: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.index_fragment_add, container, false)
        etName = view.findViewById(R.id.et_folder_name)
        view.findViewById<View>(R.id.tv_upload_image).setOnClickListener { choose(PictureMimeType.ofImage()) }
        view.findViewById<View>(R.id.tv_upload_video).setOnClickListener { choose(PictureMimeType.ofVideo()) }
        view.findViewById<View>(R.id.tv_new_folder).setOnClickListener {
            presenter.checkFileName(pid.toString(), etName.text.toString().trim())
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    private fun choose(type: Int) {
        listener?.OnSuccess(type)
        dismiss()
    }

    override fun doSuccess(type: Int, data: Any?) {
        when (type) {
            // data must be exactly true; false, null or any other value shows the error toast
            // instead.
            IndexPresenter.CHECKFILENAME -> if (data == true) {
                // The name is read from the field again here, so any edit made while the check was
                // running is the value that gets sent.
                presenter.upDownFile("up", pid.toString(), etName.text.toString().trim(), "", "", "0", null, 1)
            } else Toa.showToast("文件夹名称为空或已存在")
            0 -> {
                listener?.OnMsg()
                dismiss()
            }
        }
    }

    override fun doMsg(msg: String) = Toa.showToast(msg)

    override fun doFail(throwable: Throwable) = Toa.showToast(throwable.message)

    override fun showLoading() {}

    override fun hideLoading() {}
}
