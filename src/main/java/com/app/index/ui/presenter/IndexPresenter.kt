/*
 * Turns view actions into network calls through startTask and reports each result back to mvpView,
 * tagging it with one of the integer codes from the companion object. The upload path runs in a
 * fixed order. checkSize sends the total size first. Its success then starts the name checks. Each
 * name is checked against the locally stored "up" records and then against the server. Every
 * FileReq the server accepts is saved with xUtils.addData, so later checks see it as taken.
 */
package com.app.index.ui.presenter

import android.content.Context

import com.app.baselibrary.data.entity.TotalEntity
import com.app.baselibrary.moudle.BaseEntity
import com.app.baselibrary.utils.Toa
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.db.FileReq
import com.app.baselibrary.utils.db.xUtils
import com.app.index.IndexApp
import com.app.index.entity.EquipmentEntity
import com.app.index.entity.FileEntity
import com.app.index.entity.RecordEntity
import com.app.index.entity.SrarchEntity
import com.app.index.entity.req.RecordReq
import com.app.index.ui.contract.IndexContract

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * Each method sends a request and passes two callbacks to startTask, one for success and one for
 * failure. mvpView is always read with ?., so nothing is reported while no view is attached.
 */
class IndexPresenter : IndexContract.Presenter() {

    override fun checkSize(context: Context, list: MutableList<FileReq>) {
        mvpView?.showLoading()
        // Adds up every FileReq.size as a Long before any request is sent. For example, sizes
        // "100" and "250" give req.size "350". A null size throws at !!, and a non-numeric size
        // throws from toLong.
        var size = 0L
        for (index in 0 until list.size) {
            size += list[index].size!!.toLong()
        }
        var req = RecordReq()
        req.size = size.toString()
        // The name checks start only if the size check succeeds. If it fails, the view gets doFail
        // and loading is hidden.
        startTask(
            IndexApp.instance.service.checkSize(req),
            Consumer<BaseEntity<RecordEntity>> {
                // A single file goes through checkFileOne, which reports that FileReq itself. Any
                // other count, including zero, runs the recursive batch check.
                if (list.size == 1) {
                    //提交一条检查一条
                    checkFileOne(context, list[0])
                } else {
                    //提交多条检查多条
                    checkFile(context, list, true)
                }
            },
            Consumer { mvpView?.doFail(it);mvpView?.hideLoading() }
        )
    }

    /**
     * 上传一条检查一条
     */
    fun checkFileOne(context: Context, file: FileReq) {
        //检查是在批量是否有相同的
        if (xUtils.findAll_type("up").size > 0) {
            // Compares the raw file_name with every locally stored "up" record, calling
            // findAll_type again on each pass. A match ends the flow with a toast and no network
            // call.
            for (index in 0 until xUtils.findAll_type("up").size) {
                if (xUtils.findAll_type("up")[index].file_name == file.file_name!!) {
                    Toa.showToast("文件名已存在")
                    mvpView?.hideLoading()
                    return
                }
            }
        }

        // The server receives the name after Utils.getFileName has processed it, while the local
        // comparison above used the unprocessed file_name.
        var req = RecordReq()
        req.pid = file.pid
        req.file_name = Utils.getFileName(file.file_name!!)
        startTask(
            IndexApp.instance.service.checkFile(req),
            Consumer<BaseEntity<RecordEntity>> {
                // The file is stored locally only after the server accepts the name. Because of
                // this, a later check in the same session treats the same name as a duplicate.
                xUtils.addData(file)
                mvpView?.doSuccess(CHECKFILE, file)
                mvpView?.hideLoading()
            },
            Consumer { Toa.showToast("文件名存在");mvpView?.hideLoading() }
        )
    }


    /**
     * 上传多条检查多条
     */
    fun checkFile(context: Context, list: MutableList<FileReq>, canAdd: Boolean) {
        // The batch chain always ends here. The view gets CHECKFILE with null rather than a file,
        // unlike checkFileOne. An empty list from checkSize also lands here.
        if (list.size <= 0) {
            mvpView?.doSuccess(CHECKFILE, null)
            mvpView?.hideLoading()
            return
        }
        //检查是在批量是否有相同的
        if (xUtils.findAll_type("up").size > 0) {
            for (index in 0 until xUtils.findAll_type("up").size) {
                // Only the head of the list is compared here. A local duplicate stops the whole
                // batch with a toast. The remaining entries go unchecked, and CHECKFILE is never
                // sent.
                if (xUtils.findAll_type("up")[index].file_name == list[0].file_name!!) {
                    Toa.showToast("文件名已存在")
                    mvpView?.hideLoading()
                    return
                }
            }
        }

        var req = RecordReq()
        req.pid = list[0].pid
        req.file_name = Utils.getFileName(list[0].file_name!!)
        startTask(
            IndexApp.instance.service.checkFile(req),
            Consumer<BaseEntity<RecordEntity>> {
                // Stores the accepted head, removes it from the caller's own list and recurses on
                // the rest, so names are checked one request at a time in list order. For example,
                // three files give three checkFile requests and then one call with an empty list.
                xUtils.addData(list[0])
                list.removeAt(0)
                checkFile(context, list, true)
            },
            Consumer {
                // A rejection recurses with a new empty list, so the chain still ends with
                // doSuccess(CHECKFILE, null). Entries added before the rejection stay stored, and
                // the ones after it are skipped.
                checkFile(context, ArrayList<FileReq>(), false); Toa.showToast("已删除同名文件")
            }
        )
    }


    /**
     * 文件检查
     */
    override fun checkFileName(pid: String, file_name: String) {
        var req = RecordReq()
        req.pid = pid
        req.file_name = file_name
        startTask(
            IndexApp.instance.service.checkFile(req),
            Consumer<BaseEntity<RecordEntity>> {
                // Reports true only when status is 1. Any other status, and any request failure,
                // reports false, so the view cannot tell a network error from a rejected name.
                mvpView?.doSuccess(
                    CHECKFILENAME,
                    it.status == 1
                )
            },
            Consumer { mvpView?.doSuccess(CHECKFILENAME, false) }
        )
    }
    /**
     * 删除文件列表
     */
    override fun delete(file_log_ids: String) {
        // The ids string is sent unchanged as file_ids. No loading indicator is shown here, yet a
        // failure still calls hideLoading.
        var req = FileReq()
        req.file_ids = file_log_ids
        startTask(
            IndexApp.instance.service.delete(req),
            Consumer<BaseEntity<FileEntity>> { mvpView?.doSuccess(DELETE, it.msg) },
            Consumer { mvpView?.doFail(it);mvpView?.hideLoading() }
        )
    }

    /**
     * 上传下载
     */
    override fun upDownFile(
        type: String?,
        pid: String?,
        file_name: String?,
        save_name: String?,
        ext: String?,
        size: String?,
        bucket: String?,
        status: Int?
    ) {
        // Every argument is copied into the request unchanged, nulls included.
        var req = FileReq()
        req.type = type
        req.pid = pid
        req.file_name = file_name
        req.save_name = save_name
        req.ext = ext
        req.size = size
        req.bucket = bucket
        req.status = status
        startTask(
            IndexApp.instance.service.upDownFile(req),
            Consumer<BaseEntity<FileEntity>> {
                // msg!! throws when the response has no message, and doSuccess is then never
                // reached. The result uses code 0, which matches none of the companion constants;
                // getSearch does the same.
                mvpView?.doMsg(it.msg!!)
                mvpView?.doSuccess(0, it.data)
            },
            Consumer { mvpView?.doFail(it) }
        )
    }

    /**
     * 文件修改名称
     */
    override fun changeFileName(file_id: String, file_name: String) {
        var req = FileReq()
        req.file_id = file_id
        req.file_name = file_name
        startTask(
            IndexApp.instance.service.changeFileName(req),
            Consumer<BaseEntity<FileEntity>> {
                mvpView?.doSuccess(CHANGEFILENAME, it.msg)
            },
            Consumer { mvpView?.doFail(it) }
        )
    }

    /**
     * 查询单条文件
     */
    override fun getFileById(file_id: String) {
        startTask(
            IndexApp.instance.service.getFileById(file_id),
            Consumer<BaseEntity<FileEntity>> { mvpView?.doSuccess(GETFILEBYID, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }
    /**
     * 查询文件
     */
    override fun getSearch(file_name: String?) {
        // A null search term is sent as an empty string. The message is shown before the list is
        // delivered with code 0.
        startTask(
            IndexApp.instance.service.getFileListSearch(file_name?:""),
            Consumer<BaseEntity<MutableList<FileEntity>>> { mvpView?.doMsg(it.msg!!);mvpView?.doSuccess(0, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }
    /**
     * 查询文件列表
     */
    override fun getFileList(mPage: Int) {
        // The page number is sent as a string with a fixed page size of "1000".
        startTask(
            IndexApp.instance.service.getFileList(mPage.toString(),"1000"),
            Consumer<BaseEntity<MutableList<FileEntity>>> { mvpView?.doSuccess(GETFILELIST, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }
    /**
     * 清空搜索历史
     */
    override fun delSearchHistory() {
        startTask(
            IndexApp.instance.service.delSearchHistory(),
            Consumer<BaseEntity<SrarchEntity>> { mvpView?.doMsg(it.msg!!); mvpView?.doSuccess(DELSEARCHHISTORY, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }

    /**
     * 获取搜索历史
     */
    override fun getSearchHistory() {
        startTask(
            IndexApp.instance.service.getSearchHistory(),
            Consumer<BaseEntity<MutableList<SrarchEntity>>> { mvpView?.doSuccess(GETSEARCHHISTORY, it.data) },
            Consumer { mvpView?.doFail(it) }
        )
    }

    /**
     * 获取当前登录角色
     */
    override fun getCurrentLog() {
        // On success, loading is hidden and GETCURRENTLOG is delivered. getLogList is called only
        // after that, so the role list always follows the current role and shows loading again.
        mvpView?.showLoading()
        startTask(
            IndexApp.instance.service.getCurrentLog(),
            Consumer<BaseEntity<EquipmentEntity>> { mvpView?.hideLoading();mvpView?.doSuccess(GETCURRENTLOG, it.data); getLogList() },
            Consumer { mvpView?.doFail(it);mvpView?.hideLoading() }
        )
    }

    /**
     * 获取登录角色列表
     */
    fun getLogList() {
        mvpView?.showLoading()
        // Always asks for page "1" with size "1000" and delivers the inner list from TotalEntity.
        // If the response data is null, the view receives null.
        startTask(
            IndexApp.instance.service.getLogList("1", "1000"),
            Consumer<BaseEntity<TotalEntity<EquipmentEntity>>> { mvpView?.hideLoading();mvpView?.doSuccess(GETLOGLIST, it.data?.data) },
            Consumer { mvpView?.doFail(it);mvpView?.hideLoading() }
        )
    }

    /**
     * The view tells results apart by these codes, 1 to 10. Code 0 is separate and is used by
     * upDownFile and getSearch.
     */
    companion object {
        const val GETCURRENTLOG = 1
        const val GETLOGLIST = 2
        const val GETSEARCHHISTORY = 3
        const val GETFILELIST = 4
        const val GETFILEBYID = 5
        const val CHANGEFILENAME = 6
        const val DELETE = 7
        const val DELSEARCHHISTORY = 8
        const val CHECKFILE = 9
        const val CHECKFILENAME = 10
    }
}
