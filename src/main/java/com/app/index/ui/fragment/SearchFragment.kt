/*
 * Dialog whose presenter runs three requests: the search with the trimmed query, loading the
 * history, and clearing the history. The history loads when the view is created and again after
 * every search result, so a new term appears once its search returns. Results fill one FileAdapter
 * that starts with no data and is reused across searches.
 */
package com.app.index.ui.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.baselibrary.utils.Toa
import com.app.index.R
import com.app.index.entity.FileEntity
import com.app.index.entity.SrarchEntity
import com.app.index.ui.adapter.FileAdapter
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.presenter.IndexPresenter

/** Search by name; shows the search history and clears it. */
class SearchFragment : DialogFragment(), IndexContract.MvpView {
    private val presenter = IndexPresenter()
    /**
     * setNewData replaces the whole list on each result, and a null result leaves the list empty.
     */
    private val adapter = FileAdapter(null)
    private lateinit var tvHistory: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter.attachView(this)
        val view = inflater.inflate(R.layout.index_fragment_search, container, false)
        tvHistory = view.findViewById(R.id.tv_history)
        val rvResult = view.findViewById<RecyclerView>(R.id.rv_result)
        rvResult.layoutManager = LinearLayoutManager(context)
        rvResult.adapter = adapter
        view.findViewById<View>(R.id.tv_do_search).setOnClickListener {
            presenter.getSearch(view.findViewById<EditText>(R.id.et_search).text.toString().trim())
        }
        view.findViewById<View>(R.id.tv_clear).setOnClickListener { presenter.delSearchHistory() }
        presenter.getSearchHistory()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    @Suppress("UNCHECKED_CAST")
    override fun doSuccess(type: Int, data: Any?) {
        when (type) {
            // Terms are joined with two spaces and a null name shows as empty. A null list leaves
            // the text null, which a TextView shows as empty.
            IndexPresenter.GETSEARCHHISTORY -> tvHistory.text = (data as List<SrarchEntity>?)?.joinToString("  ") { it.file_name ?: "" }
            IndexPresenter.DELSEARCHHISTORY -> tvHistory.text = ""
            // Type 0 is the search result, and the history is reloaded after it.
            0 -> {
                adapter.setNewData(data as MutableList<FileEntity>?)
                presenter.getSearchHistory()
            }
        }
    }

    override fun doMsg(msg: String) = Toa.showToast(msg)

    override fun doFail(throwable: Throwable) = Toa.showToast(throwable.message)

    override fun showLoading() {}

    override fun hideLoading() {}
}
