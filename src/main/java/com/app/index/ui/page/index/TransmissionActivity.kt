/*
 * Shows the locally stored upload rows and redraws them as progress arrives. initView fills the
 * adapter with the database rows of type up. Each progress broadcast stores a percent by row id
 * and redraws every row. An event with code 102 reloads the rows, so rows deleted from the
 * database drop out of the list.
 */
package com.app.index.ui.page.index

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.baselibrary.base.BaseActivity
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.db.FileDao
import com.app.baselibrary.utils.db.xUtils
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.index.R
import com.app.index.entity.ProgressEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The upload queue with each row's state and live progress. */
@Route(path = "/index/TransmissionActivity")
class TransmissionActivity : BaseActivity() {
    /**
     * Maps row id to the last reported percent. It lives only in memory and nothing here clears
     * it, so a row with no broadcast yet shows 0.
     */
    private val progress = HashMap<Int, Int>()
    private val mAdapter = object : BaseQuickAdapter<FileDao, BaseViewHolder>(R.layout.index_item_file, null) {
        override fun convert(helper: BaseViewHolder, item: FileDao) {
            helper.setText(R.id.tv_name, Utils.getFileName(item.file_name))
                .setText(R.id.tv_detail, when (item.status) {
                    // Status 1 shows the percent, 2 shows failed, and any other value shows
                    // waiting; status 1 with progress[7] = 40 on row 7 shows 上传中 40%.
                    1 -> "上传中 ${progress[item.id] ?: 0}%"
                    2 -> "上传失败"
                    else -> "等待中"
                })
        }
    }

    override fun layoutResID() = R.layout.index_activity_transmission

    override fun getNeedEventBus() = true

    override fun getNeedBroadcast() = true

    override fun initView(savedInstanceState: Bundle?) {
        setTitleTxt("传输列表")
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        mAdapter.setNewData(xUtils.findAll_type("up"))
    }

    override fun OnClickListener() {
    }

    override fun onBroadcast(intent: Intent) {
        val bean = intent.getSerializableExtra("bean") as ProgressEntity
        // The extra must be a ProgressEntity; a missing or different extra makes the cast above
        // throw.
        progress[bean.getId()] = bean.getProgress()
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventBusEvent: EventBusEvent<*>) {
        if (eventBusEvent.code == 102) mAdapter.setNewData(xUtils.findAll_type("up"))
    }
}
