/*
 * Runs the main screen: a radio group switches among three tab fragments, each created on its
 * first selection and afterwards only hidden or shown inside one container. At start it asks the
 * presenter for version data, and doSuccess offers an update that starts ApkDownload_Service with
 * the download URL. Pictures picked through PictureSelector come back in onActivityResult, are
 * turned into FileReq upload entries and handed to the presenter's checkSize, and an UPLOAD result
 * starts OssUpService. EventBus codes 100 and 101 toggle a screenshot backdrop and the fl_check
 * panel.
 */
package com.app.cloud.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.baselibrary.Service.ApkDownload_Service
import com.app.baselibrary.base.MvpActivity
import com.app.baselibrary.utils.AppUtil
import com.app.baselibrary.utils.SPUtils
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.bamboy.UtilBitmap
import com.app.baselibrary.utils.bamboy.UtilScreenCapture
import com.app.baselibrary.utils.db.FileReq
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.baselibrary.view.MyAlertDialog
import com.app.cloud.App
import com.app.cloud.R
import com.app.cloud.ui.contract.MainContract
import com.app.cloud.ui.fragment.IndexFragment
import com.app.cloud.ui.fragment.MineFragment
import com.app.cloud.ui.fragment.RecordFragment
import com.app.cloud.ui.presenter.MainPresenter
import com.app.index.service.OssUpService
import com.app.mine.entity.AboutEntity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe

/**
 * ARouter registers this activity under this path, so other modules can open it by path.
 */
@Route(path = "/app/MainActivity")
class MainActivity : MvpActivity<MainContract.Presenter,MainContract.MvpView>(), MainContract.MvpView  {
    /**
     * Presenter loading and failure callbacks map onto the base activity's running dialog and its
     * default error handler.
     */
    override fun showLoading() {
        showRunningDialog()
    }

    override fun hideLoading() {
        dismissRunningDialog()
    }

    override fun getMvpView(): MainContract.MvpView {
        return this
    }

    override fun doFail(throwable: Throwable) {
        defOnError(throwable)
    }

    override fun createPresenter(): MainContract.Presenter {
        return MainPresenter()
    }

    override fun getNeedEventBus(): Boolean {
        return true;
    }

    override fun getNeedBroadcast(): Boolean {
        return false
    }
    override fun layoutResID(): Int {
        return  R.layout.activity_main
    }

    override fun showActionBar(): Boolean {
        return false;
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The tab listener is installed and the home tab checked before the version request goes
        // out; its result arrives later in doSuccess.
        initFragment();
        mvpPresenter?.getVersion()
        // The isfirstwifi flag is reset to false on every initView call.
        SPUtils.setParam("isfirstwifi", false)
    }


    override fun OnClickListener() {
    }
    @Subscribe
    fun onEventMainThread(eventBusEvent: EventBusEvent<*>) {
        // Code 100 captures the current screen into iv_popup_window_back and passes 10f and the
        // color 0x77ffffff to UtilBitmap.blurImageView, or only sets that color when capture
        // returns null; it then calls setGone with opposite values on the image and fl_check, and
        // code 101 flips both back. Other codes do nothing.
        when (eventBusEvent.code) {
            100 ->
            {
                var bitmap = UtilScreenCapture.getDrawing(this);
                if (bitmap != null) {
                    iv_popup_window_back.setImageBitmap(bitmap)
                    UtilBitmap.blurImageView(this, iv_popup_window_back, 10f, 0x77ffffff)
                } else {
                    iv_popup_window_back.setBackgroundColor(0x77ffffff)
                }
                iv_popup_window_back.setGone(true)
                fl_check.setGone(false)
            }
            101 ->{
                iv_popup_window_back.setGone(false)
                fl_check.setGone(true)
            }

        }
    }

    /**
     * Each tab fragment stays null until its tab is first checked and is then kept for reuse;
     * currentFragment records the one shown last.
     */
    private var homeFragment: IndexFragment?= null  //首页
    private var recordFragment: RecordFragment?= null  //记录Fragment
    private var mineFragment: MineFragment?= null  //我的Fragment
    private var currentFragment:Fragment?=null;

    private fun initFragment() {
        // Each check change builds one transaction that hides every created fragment, then adds
        // the chosen one on first use or shows it, and commits; an unknown id leaves everything
        // hidden.
        rg_main_tab.setOnCheckedChangeListener { _, checkedId ->
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            rg_main_tab.setVisibility(View.VISIBLE);
            when (checkedId) {
                R.id.rb_tab_home -> {
                    if (homeFragment == null) {
                        homeFragment = IndexFragment()
                        transaction.add(R.id.tab_content, homeFragment!!)
                    } else {
                        transaction.show(homeFragment!!)
                    }
                    currentFragment=homeFragment;
                }
                R.id.rb_tab_order -> {
                    if (recordFragment == null) {
                        recordFragment = RecordFragment()
                        transaction.add(R.id.tab_content, recordFragment!!)
                    } else {
                        transaction.show(recordFragment!!)
                    }
                    currentFragment=recordFragment
                }
                R.id.rb_tab_statistics -> {
                    if (mineFragment == null) {
                        mineFragment= MineFragment()
                        transaction.add(R.id.tab_content, mineFragment!!)
                    } else {
                        transaction.show(mineFragment!!)
                    }
                    currentFragment=mineFragment;
                }
                else -> {
                }
            }
            transaction.commit()

        }
        // Checking this button fires the listener above, which adds IndexFragment, so it must come
        // after the listener is set or no tab would appear.
        rb_tab_home.isChecked=true;
    }



    /**
     * 隐藏Fragment
     *
     * @param fragmentTransaction
     */
    private fun hideFragment(fragmentTransaction: FragmentTransaction) {
        // Only created fragments are hidden, since null ones were never added to the transaction.
        if (homeFragment!= null) {
            fragmentTransaction.hide(homeFragment!!)
        }
        if (mineFragment != null) {
            fragmentTransaction.hide(mineFragment!!)
        }
        if (recordFragment != null) {
            fragmentTransaction.hide(recordFragment!!)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // CHOOSE_REQUEST is the request code matched for picture selection. Cancelled or empty
        // picks produce no upload list.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            var selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList==null|| selectList.size< 1){
                return
            }
            var finallist= ArrayList<FileReq>()
            // Each picked path becomes one FileReq with pid "0" and type "up", its size as the
            // kilobyte string from getFileSize, and a save name of "Android", the current millis,
            // the index and the extension, such as "Android<millis>2.jpg" for the third file. Only
            // the first entry gets status 1, all the rest 0.
            for (i in selectList.indices) {
                var temp=FileReq();
                temp.pid="0";
                temp.size=Utils.getFileSize(selectList[i].path).toString();
                temp.ext=Utils.getExtensionName(selectList[i].path);
                temp.type="up";
                temp.file_name=selectList[i].path;
                var time= System.currentTimeMillis();
                temp.save_name="Android"+time+i+"."+ Utils.getExtensionName(selectList[i].path)
                temp.status= if(i==0) 1 else 0;
                finallist.add(temp);
            }
            // The whole list goes to the presenter in one call.
            mvpPresenter?.checkSize(this,finallist)
        }

    }
    override fun doSuccess(type: Int, data: Any?) {
        when (type) {
            // UPLOAD starts OssUpService and tells the user the files were queued. Every other
            // type is read as AboutEntity version data.
            MainPresenter.UPLOAD -> {
                val intent: Intent=Intent(getApplicationContext(), OssUpService::class.java);
                startService(intent);
                MyAlertDialog(this).builder().setTitle("已添加任务至上传列表").setPositiveButton("我知道了", null).show()
            }
            else -> {
                var data=(data as AboutEntity?);
                // The update is offered only when the received code is strictly greater than the
                // installed version code: 12 against 11 shows the dialog, while an equal code does
                // nothing. A null result or a null code throws at the !! operator.
                if (data?.code!! > AppUtil.getVersionCode(this)){
                    MyAlertDialog(this).builder().setTitle("检测到新版本").setPositiveButton("立即更新") {
                        var intent= Intent(App.getInstance().applicationContext, ApkDownload_Service::class.java)
                        // The download URL reaches ApkDownload_Service under the extra key
                        // CONSTANTTOOL_DOWNLOADURL.
                        intent.putExtra("CONSTANTTOOL_DOWNLOADURL", data?.down_url)
                        startService(intent)
                    }.show()
                }
            }
        }
    }

}
