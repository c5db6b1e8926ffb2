/*
 * Shows one folder level of the file space. Each return to the foreground, and each event with
 * code 104, clears the list and asks the presenter for page mPage. doSuccess then keeps only
 * entries whose pid equals this screen's folder id before handing them to the adapter. Tapping a
 * folder opens another instance of this activity with that folder's id, a longer path and the
 * folder name as title; videos need VIP, and images open a photo viewer. Picked photos come back
 * as FileReq upload requests sent to checkSize, and a CHECKFILE success starts OssUpService.
 */
package com.app.index.ui.page.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baselibrary.base.MvpActivity
import com.app.baselibrary.data.LoginManger
import com.app.baselibrary.utils.Toa
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.db.FileReq
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.baselibrary.view.MyAlertDialog
import com.app.index.R
import com.app.index.entity.FileEntity
import com.app.index.service.OssUpService
import com.app.index.ui.adapter.FileAdapter
import com.app.index.ui.contract.IndexContract
import com.app.index.ui.fragment.FileDetailFragment
import com.app.index.ui.fragment.SearchFragment
import com.app.index.ui.fragment.UpgradeVIPFragment
import com.app.index.ui.presenter.IndexPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import org.greenrobot.eventbus.Subscribe

@Route(path = "/index/FileSpaceActivity")
class FileSpaceActivity : MvpActivity<IndexContract.Presenter, IndexContract.MvpView>(),
    IndexContract.MvpView {
    /**
     * Read from the route extra "id", which the folder branch of OnItemClick sets to the tapped
     * folder's file_id. It filters the list and becomes the pid of every upload request.
     */
    @Autowired(name = "id")
    @JvmField
    var pid: Int = 0//第一个页面传过来的值为0
    /**
     * The folder branch of OnItemClick sets this to the folder name, so only the root screen shows
     * the default title.
     */
    @Autowired(name = "title")
    @JvmField
    var title: String = "空间网盘"
    /**
     * Breadcrumb text that grows by one ">name" per folder step: entering A from the root gives
     * "文件>A", then entering B gives "文件>A>B".
     */
    @Autowired(name = "content")
    @JvmField
    var path: String = "文件"
    override fun showLoading() {
        showRunningDialog()
    }

    override fun hideLoading() {
        dismissRunningDialog()
    }

    override fun getMvpView() = this

    override fun doFail(throwable: Throwable) {
        defOnError(throwable)
    }

    override fun doMsg(msg: String) {
        Toa.showToast(msg)
    }

    override fun createPresenter() = IndexPresenter()

    override fun layoutResID(): Int {
        return R.layout.index_fragment_wenjian
    }

    /**
     * Starts with no data and is filled only by setNewData in the GETFILELIST branch.
     */
    private var mAdapter = FileAdapter(null)
    /**
     * Not private because AddFileSuccessListener clears it. GETFILELIST replaces it with the full
     * returned list rather than appending, so it can hold entries the adapter does not show.
     */
    var entityList: MutableList<FileEntity> = mutableListOf()
    /**
     * Reused for every pick and cleared at the start of each non-empty pick, so checkSize sees
     * only the latest selection.
     */
    private var entityListReq: MutableList<FileReq> = mutableListOf()
    /**
     * Starts at 1 and is never changed in this class, so every reload asks for the same page.
     */
    var mPage = 1

    //供添加文件的监听访问受保护的 presenter
    internal val filePresenter: IndexContract.Presenter?
        get() = mvpPresenter

    override fun initView(savedInstanceState: Bundle?) {

        setTitleTxt(title)
        setGone(findViewById(R.id.tv_search), pid == 0)//pid==0时，说明在第一个页面 显示搜索按钮
        setGone(findViewById(R.id.tv_indexed), pid > 0)//pid>0时，说明不是在第一个页面 显示路径名
        findViewById<TextView>(R.id.tv_indexed).text = path
        setRightDrawable(R.mipmap.index_ic_chuanshu)//设置标题栏右边的传输按钮 点击后跳转到上传下载页面

        val rvFile =
            findViewById<RecyclerView>(R.id.rv_list)
        rvFile.layoutManager = LinearLayoutManager(baseContext)
        rvFile.adapter = mAdapter
        // Row taps go to OnItemClick by file type; taps on child views go to OnItemChildClick,
        // which reacts only to tv_detail.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            OnItemClick(adapter, view, position)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            OnItemChildClick(adapter, view, position)
        }
    }

    /**
     * Reloading here refreshes the list whenever the screen comes back, for example after
     * returning from a subfolder or the transfer page.
     */
    override fun onResume() {
        super.onResume()
        entityList.clear()
        mvpPresenter?.getFileList(mPage)
    }

    override fun actionRightClick() {
        super.actionRightClick()
        //点击后跳转到上传下载页面
        ARouter.getInstance().build("/index/TransmissionActivity").navigation()
    }

    //文件列表点击事件
    private fun OnItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        //得到一条文件信息
        val entity = (adapter.data[position] as FileEntity)
        //判断这条文件的类型
        when (Utils.isExt(entity.getExt()?:"")) {
            // The new instance receives file_id as its pid, so its doSuccess filter shows this
            // folder's children. The !! throws if file_id is null.
            1 -> {//文件夹
                //继续跳转到此页面，并传PID文件夹ID，用来区分点击进的是哪个文件夹
                ARouter.getInstance().build("/index/FileSpaceActivity")
                    .withInt(
                        "id",
                        entity.getFile_id()!!
                    )
                    .withString("content", "$path>${entity.getFile_name()}")
                    .withString("title", entity.getFile_name())
                    .navigation()
            }
            2 -> {//视频
                // Only is_vip() == 0 counts as non-VIP; any other value plays the video, with
                // save_name used as its URL.
                if (LoginManger.getUserEntity().is_vip() == 0) {
                    UpgradeVIPFragment().show(supportFragmentManager, "UpgradeVIPFragment")
                } else ARouter.getInstance()
                    .build("/base/PlayerActivity")
                    .withString("title", entity.getFile_name())
                    .withString("url", entity.getSave_name())
                    .navigation()
            }
            // The photo viewer receives save_name under the key "id", not the file id.
            3 -> {//图片
                ARouter.getInstance()
                    .build("/base/PhotoDetailActivity")
                    .withString("id", entity.getSave_name())
                    .navigation()
            }
            else -> {

            }
        }
    }

    private fun OnItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val entity = (adapter.data[position] as FileEntity)
        when (view.id) {
            R.id.tv_detail -> {
                val detail = FileDetailFragment()
                detail.arguments = FileDetailFragment.getBundle(entity.getFile_id().toString())//传文件详情所需的文件id entity.getFile_id()
                detail.show(supportFragmentManager, "FileSpaceActivity")
            }
        }
    }
    /**
     * The search listener is attached on every level, though tv_search is hidden below the root.
     * The add button's listener gets this activity, which it later reaches through filePresenter
     * and entityList.
     */
    override fun OnClickListener() {
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            SearchFragment().show(supportFragmentManager, "FileSpaceActivity")
        }
        //点击添加按钮
        findViewById<ImageView>(R.id.tv_add).setOnClickListener(AddFileClickListener(this))
    }

    override fun doSuccess(type: Int, data: Any?) {
        when (type) {
            IndexPresenter.CHECKFILE -> {
                // CHECKFILE starts the upload service and then tells the user the task was queued.
                startService(Intent(applicationContext, OssUpService::class.java));//打开上传服务
                MyAlertDialog(this).builder().setTitle("已添加任务至上传列表")
                    .setPositiveButton("我知道了", null).show()
            }
            IndexPresenter.GETFILELIST -> {
                // Unchecked cast of the presenter's payload. For example, with pid 5 and returned
                // entries having pids 0, 5 and 5, the adapter receives only the two with pid 5.
                entityList = data as MutableList<FileEntity>
                //筛选文件信息（把不同文件夹的文件剔除）
                val f: MutableList<FileEntity> = mutableListOf()
                for (i in entityList.indices) {
                    if (pid == entityList[i].getPid()) {
                        f.add(entityList[i])
                    }
                }
                mAdapter.setNewData(f)
            }
        }

    }

    /**
     * getNeedEventBus() returns true so this subscriber receives events. Code 104 reloads the list
     * the same way onResume does.
     */
    @Subscribe
    fun onEventMainThread(eventBusEvent: EventBusEvent<*>) {
        when (eventBusEvent.code) {
            104 -> {
                //刷新文件列表
                entityList.clear()
                mvpPresenter?.getFileList(mPage)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList =
                        PictureSelector.obtainMultipleResult(data)
                    // A null or empty selection returns before entityListReq is cleared, so the
                    // previous batch stays as it was.
                    if (selectList == null || selectList.size < 1)
                        return
                    entityListReq.clear()
                    for (i in 0 until selectList.size) {
                        val req = FileReq()
                        req.setPid(pid.toString())
                        req.setSize(Utils.getFileSize(selectList[i].path).toString())//通过文件路径得到文件大小
                        req.setExt(Utils.getExtensionName(selectList[i].path))//通过文件路径得到文件后缀名
                        req.setType("up")
                        // The local path is stored as the file name; save_name below is the name
                        // used for storage.
                        req.setFile_name(selectList[i].path)
                        // Built as "Android" plus current millis, the index and the extension. The
                        // index keeps names apart within one batch when millis repeat, so millis
                        // 123, i 1 and ext "jpg" give "Android1231.jpg".
                        req.setSave_name("Android${System.currentTimeMillis()}${i}.${Utils.getExtensionName(
                            selectList[i].path
                        )}")
                        // Only the first request of a batch starts with status 1; every later one
                        // gets 0.
                        if (i == 0)
                            req.setStatus(1)
                        else
                            req.setStatus(0)
                        entityListReq.add(req)
                    }
                    // This pick's request list goes to checkSize along with this context.
                    mvpPresenter?.checkSize(this, entityListReq)//效验文件大小
                }
            }
        }
    }

    override fun getNeedEventBus(): Boolean {
        return true
    }

}
