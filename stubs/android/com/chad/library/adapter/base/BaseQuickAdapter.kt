// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter and BaseViewHolder on
// android.support RecyclerView (the published versions are built on androidx).
package com.chad.library.adapter.base

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Caches nothing when it finds a view by id, unlike the library's holder, which keeps the views it
 * has already found.
 */
abstract class BaseQuickAdapter<T, K : BaseViewHolder>(private val layoutResId: Int, data: MutableList<T>?) :
    RecyclerView.Adapter<K>() {
    var data: MutableList<T> = data ?: mutableListOf()
    private var onItemClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    internal var onItemChildClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null

    protected abstract fun convert(helper: K, item: T)

    fun setNewData(data: MutableList<T>?) {
        this.data = data ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemChildClickListener(listener: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
        onItemChildClick = listener
    }

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
        // Always builds a plain BaseViewHolder and casts it to K, where the library creates an
        // instance of the BaseViewHolder subclass given as K.
        val holder = BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false), this)
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, holder.adapterPosition) }
        return holder as K
    }

    override fun onBindViewHolder(holder: K, position: Int) = convert(holder, data[position])
}

open class BaseViewHolder(view: View, private val adapter: BaseQuickAdapter<*, *>) : RecyclerView.ViewHolder(view) {

    fun <V : View> getView(id: Int): V = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id).text = text }

    fun addOnClickListener(id: Int) = apply {
        getView<View>(id).setOnClickListener { adapter.onItemChildClick?.invoke(adapter, it, adapterPosition) }
    }
}
