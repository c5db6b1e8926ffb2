/*
 * Defines the MVP contract for the file-space screens. The view gets failures, plain messages and
 * successes tagged with an integer type and an untyped payload. The presenter is bound to that
 * view through BasePresenter and declares listing, search and history, delete, rename, lookup,
 * size and name checks, and upload/download requests.
 */
package com.app.index.ui.contract

import android.content.Context
import com.app.baselibrary.base.BasePresenter
import com.app.baselibrary.base.BaseView
import com.app.baselibrary.utils.db.FileReq

interface IndexContract {

    interface MvpView : BaseView {
        fun doFail(throwable: Throwable)

        /**
         * The receiver casts data according to type; for example, FileSpaceActivity treats
         * GETFILELIST data as a mutable list of FileEntity.
         */
        fun doSuccess(type: Int, data: Any?)

        fun doMsg(msg: String)
    }

    abstract class Presenter : BasePresenter<MvpView>() {

        abstract fun getFileList(mPage: Int)

        abstract fun getCurrentLog()

        abstract fun getSearch(file_name: String?)

        abstract fun getSearchHistory()

        abstract fun delete(file_log_ids: String)

        abstract fun changeFileName(file_id: String, file_name: String)

        abstract fun getFileById(file_id: String)

        abstract fun checkSize(context: Context, list: MutableList<FileReq>)

        /**
         * 上传下载文件
         */
        abstract fun upDownFile(
            type: String?,
            pid: String?,
            file_name: String?,
            save_name: String?,
            ext: String?,
            size: String?,
            bucket: String?,
            status: Int?
        )

        /**
         * 效验文件夹名称
         */
        abstract fun checkFileName(pid:String,file_name:String)

        /**
         * 删除搜索历史记录
         */
        abstract fun delSearchHistory()
    }
}
