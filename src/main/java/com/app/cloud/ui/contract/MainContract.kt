/*
 * Main screen contract. The view receives results as a type code plus data, and errors through
 * doFail. The presenter takes the picked files through checkSize.
 */
package com.app.cloud.ui.contract

import android.content.Context
import com.app.baselibrary.base.BasePresenter
import com.app.baselibrary.base.BaseView
import com.app.baselibrary.utils.db.FileReq

interface MainContract {

    interface MvpView : BaseView {
        fun doFail(throwable: Throwable)

        /** 4: the picked files are queued; any other type carries the newest AboutEntity. */
        fun doSuccess(type: Int, data: Any?)
    }

    abstract class Presenter : BasePresenter<MvpView>() {

        abstract fun checkSize(context: Context, list: MutableList<FileReq>)

        /** 检查新版本 */
        abstract fun getVersion()
    }
}
