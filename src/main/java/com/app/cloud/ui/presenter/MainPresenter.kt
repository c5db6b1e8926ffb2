/*
 * Main screen presenter that reuses IndexPresenter for upload checks by attaching an adapter view
 * to it once, in init. The adapter reads mvpView on each call, so results reach whichever view is
 * attached at that moment and are dropped when none is. Only the CHECKFILE result is forwarded,
 * and it is forwarded as UPLOAD. getVersion fetches the release info through the shared Retrofit
 * and reports it as VERSION.
 */
package com.app.cloud.ui.presenter

import android.content.Context
import com.app.baselibrary.base.BaseApp
import com.app.baselibrary.moudle.BaseEntity
import com.app.baselibrary.utils.Toa
import com.app.baselibrary.utils.db.FileReq
import com.app.cloud.ui.contract.MainContract
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.presenter.IndexPresenter
import com.app.mine.entity.AboutEntity
import com.app.mine.http.MineApiService
import io.reactivex.functions.Consumer

class MainPresenter : MainContract.Presenter() {
    /** The home tab's uploads run the file space's checks; their end (CHECKFILE) becomes type 4. */
    private val indexPresenter = IndexPresenter()

    init {
        indexPresenter.attachView(object : IndexContract.MvpView {
            override fun showLoading() {
                mvpView?.showLoading()
            }

            override fun hideLoading() {
                mvpView?.hideLoading()
            }

            override fun doFail(throwable: Throwable) {
                mvpView?.doFail(throwable)
            }

            override fun doSuccess(type: Int, data: Any?) {
                if (type == IndexPresenter.CHECKFILE) mvpView?.doSuccess(UPLOAD, data)
            }

            override fun doMsg(msg: String) = Toa.showToast(msg)
        })
    }

    override fun checkSize(context: Context, list: MutableList<FileReq>) {
        indexPresenter.checkSize(context, list)
    }

    override fun getVersion() {
        // it.data may be null, and it is passed to the view as it is.
        startTask(
            BaseApp.getInstance().retrofit.create(MineApiService::class.java).getVersion(),
            Consumer<BaseEntity<AboutEntity>> { mvpView?.doSuccess(VERSION, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }

    companion object {
        const val UPLOAD = 4
        const val VERSION = 5
    }
}
