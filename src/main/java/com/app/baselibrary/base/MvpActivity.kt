/*
 * Activity base that owns a presenter for its lifetime and detaches it after the base teardown.
 */
package com.app.baselibrary.base

import android.os.Bundle

abstract class MvpActivity<P : BasePresenter<V>, V> : BaseActivity() {
    protected var mvpPresenter: P? = null

    abstract fun createPresenter(): P

    abstract fun getMvpView(): V

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created before super.onCreate so initView can use it. Routed @Autowired
        // fields are still unset at this point.
        mvpPresenter = createPresenter()
        mvpPresenter?.attachView(getMvpView())
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mvpPresenter?.detachView()
    }
}
