/*
 * Presenter base that subscribes to each request on the io scheduler and delivers it on the main
 * thread. It tracks every subscription so detachView cancels whatever is still in flight. Replies
 * that are not a BaseEntity pass through unchecked.
 */
package com.app.baselibrary.base

import com.app.baselibrary.moudle.BaseEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Holds the view between attach and detach. A reply whose status is not 1 reaches onError with
 * the server's msg as the message.
 */
open class BasePresenter<V> {
    var mvpView: V? = null
    private val mCompositeDisposable = CompositeDisposable()

    fun attachView(view: V) {
        mvpView = view
    }

    fun detachView() {
        mvpView = null
        // clear, unlike dispose, leaves the container usable, so the presenter can be attached
        // again and start new tasks.
        mCompositeDisposable.clear()
    }

    fun <D> startTask(single: Single<D>, onSuccess: Consumer<in D>, onError: Consumer<in Throwable>) {
        mCompositeDisposable.add(single
                .map { if (it is BaseEntity<*> && it.status != 1) throw IllegalStateException(it.msg) else it }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError))
    }
}
