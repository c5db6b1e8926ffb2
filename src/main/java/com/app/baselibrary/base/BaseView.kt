/*
 * Loading callbacks that every MVP view here implements alongside its own results.
 */
package com.app.baselibrary.base

interface BaseView {
    fun showLoading()

    fun hideLoading()
}
