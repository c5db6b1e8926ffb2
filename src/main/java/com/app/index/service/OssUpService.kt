/*
 * Uploads queued local files to Alibaba Cloud OSS from a started Android service. Each
 * onStartCommand cancels the upload in flight, loads every "up" row from the xUtils store and
 * hands the list to asyncPutFile. asyncPutFile drops head rows it must skip, then starts a
 * resumable upload for the first remaining row and broadcasts its progress. On success, postUrl
 * registers the file with the server, the row is deleted, a waiting row is promoted, and the queue
 * restarts from the store. Each pass starts at most one upload, and the next one starts only from
 * that upload's completion callback.
 */
package com.app.index.service

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.app.baselibrary.base.BaseApp
import com.app.baselibrary.utils.Utils
import com.app.baselibrary.utils.db.FileDao
import com.app.baselibrary.utils.db.FileReq
import com.app.baselibrary.utils.db.xUtils
import com.app.baselibrary.utils.eventbus.EventBusEvent
import com.app.baselibrary.utils.eventbus.EventBusUtils
import com.app.index.IndexApp
import com.app.index.entity.ProgressEntity

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

class OssUpService : Service() {
    /**
     * Created lazily in startTask and holds the server-call subscriptions, so that onDestroy can
     * dispose them.
     */
    private var mCompositeDisposable: CompositeDisposable? = null

    /**
     * Bucket and endpoint come from system properties, with these defaults when a property is
     * unset.
     */
    private val bucket: String = System.getProperty("oss.bucket", "YOUR_BUCKET_NAME")
    private val endpoint: String = System.getProperty("oss.endpoint", "oss-cn-beijing.aliyuncs.com")
    private val AccessKeyId: String = "YOUR_ACCESS_KEY_ID"
    private val AccessKeySecret: String = "YOUR_ACCESS_KEY_SECRET"
    /**
     * Built in onCreate. If it is null, the safe call skips asyncResumableUpload and uploadTask
     * becomes null.
     */
    private var mOss: OSS? = null


    /**
     * Only a started service: binding returns null, so no client can bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Cancelling this task makes OSS call onFailure with a cancel exception, and that callback
     * returns early without touching the store.
     */
    private var uploadTask: OSSAsyncTask<ResumableUploadResult>? = null
    override fun onCreate() {
        super.onCreate()
        initOss()


    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (uploadTask != null) {
            uploadTask?.cancel()
        }
        // No status filter here: rows of every status are loaded, and asyncPutFile does the
        // skipping.
        var entityList: MutableList<FileDao> = xUtils.findAll_type("up")
        asyncPutFile(entityList)

        return super.onStartCommand(intent, flags, startId)
    }

    fun initOss() {
        // Each request is signed locally with OSSUtils.sign from the key pair held in the fields,
        // so no token is fetched.
        val credentialProvider = object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String): String {
                return OSSUtils.sign(AccessKeyId, AccessKeySecret, content)
            }
        }
        val conf = ClientConfiguration()
        // The timeouts are in milliseconds: 15 * 1000 is 15 seconds.
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        mOss = OSSClient(BaseApp.getInstance().applicationContext, endpoint, credentialProvider, conf)
    }

    /**
     * Works on the list's head, and the callbacks read entityList[0] later, so the list must not
     * change before they fire. Every skipped row removes the head and recurses, so n skipped rows
     * nest n calls deep.
     */
    fun asyncPutFile(entityList: MutableList<FileDao>) {
        if (entityList.size <= 0) {
            return
        }
        // A row without save_name has no object key to upload to.
        if (TextUtils.isEmpty(entityList[0].save_name)) {
            entityList.removeAt(0)
            asyncPutFile(entityList)
            return
        }
        if (entityList[0].status == 2) {
            if (uploadTask != null) {
                uploadTask?.cancel()
            }
            entityList.removeAt(0)
            asyncPutFile(entityList)
            return
        }
        // Status 0 rows wait here until a completion callback sets them to status 1.
        if (entityList[0].status == 0) {
            entityList.removeAt(0)
            asyncPutFile(entityList)
            return
        }
        Log.i("我是上传流程", "开始任务")
        var sdDir: File = Environment.getExternalStorageDirectory()//获取根目录
        // The checkpoint directory for resumable uploads sits under the external storage root and
        // is created on first use.
        var recordPath = sdDir.absolutePath + "/oss_record/"
        var recordFile = File(recordPath)
        if (!recordFile.exists()) {
            recordFile.mkdirs()
        }

        // save_name is the object key, and file_name is read as the local path to upload.
        var resumableUploadRequest = ResumableUploadRequest(bucket, entityList[0].save_name, entityList[0].file_name, recordPath)
        // Keeps the uploaded parts and the checkpoint on cancel, so a restarted pass can resume
        // instead of starting over.
        resumableUploadRequest.setDeleteUploadOnCancelling(false)
        resumableUploadRequest.setProgressCallback(object : OSSProgressCallback<ResumableUploadRequest?> {
            override fun onProgress(uploadRequest: ResumableUploadRequest?, currentSize: Long, totalSize: Long) {

                // Multiplies before dividing, in Long, so integer division keeps precision:
                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                val pro = (100 * currentSize / totalSize).toInt()
                Log.i("我是上传流程", pro.toString() + "id=" + entityList[0].id)

                var entity = ProgressEntity()
                entity.setId(entityList[0].id)
                entity.setCurrentSize(currentSize)
                entity.setTotalSize(totalSize)
                entity.setProgress(pro)
                // Progress goes out as a broadcast with action "OssUpService", carrying the
                // ProgressEntity under the extra "bean".
                var intent = Intent("OssUpService")
                intent.putExtra("bean", entity)
                sendBroadcast(intent)

            }

        })
        Log.i("我是上传流程", "开始任务1")
        uploadTask = mOss?.asyncResumableUpload(resumableUploadRequest, object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
            override fun onSuccess(uploadRequest: ResumableUploadRequest, result: ResumableUploadResult) {
                // Reads the head fields before removeAt shifts the list. The !! throws if
                // Utils.getFileName returns null.
                postUrl(entityList[0].ext, entityList[0].size, entityList[0].pid, result.objectKey, Utils.getFileName(entityList[0].file_name)!!, entityList[0].file_name)
                xUtils.deleteData_id(entityList[0].id)
                entityList.removeAt(0)

                // If no status 1 row remains, the first status 0 row is set to 1. With A just
                // deleted and B and C waiting at status 0, only B moves to 1 and gets uploaded
                // next.
                var entityList2 = xUtils.findAll_type("up", 1)
                if (entityList2.size == 0) {//如果没有正在上传的任务了
                    var pauseList = xUtils.findAll_type("up", 0)
                    if (pauseList.size > 0) {
                        xUtils.UpdateOne(pauseList[0].id, 1)
                    }
                }
                EventBusUtils.sendEvent(EventBusEvent(102))

                // Reloads from the store instead of reusing entityList, so rows added or changed
                // during the upload are picked up.
                entityList2 = xUtils.findAll_type("up", 1)
                asyncPutFile(entityList2)


            }

            // A cancel leaves the row to the pass that cancelled it. Otherwise status 2 marks the
            // row so later passes skip it. The next waiting row is promoted, and the queue
            // restarts from the status 1 rows in the store, as after a success.
            override fun onFailure(uploadRequest: ResumableUploadRequest, clientException: ClientException?, serviceException: ServiceException?) {
                if (clientException?.isCanceledException == true) return
                xUtils.UpdateOne(entityList[0].id, 2)
                var entityList2 = xUtils.findAll_type("up", 0)//开始下一个任务
                if (entityList2.size > 0) {
                    xUtils.UpdateOne(entityList2[0].id, 1)
                }
                entityList.removeAt(0)
                asyncPutFile(xUtils.findAll_type("up", 1))
                EventBusUtils.sendEvent(EventBusEvent(102))
            }
        })
    }


    /**
     * Registers the uploaded file with the server as type "up", status 1. The result is ignored. On
     * an error, the file at path goes back into the local store as failed (status 2).
     */
    fun postUrl(ext: String, size: String, pid: String, save_name: String, file_name: String, path: String) {
        // The request runs asynchronously, so this returns before the server answers.
        var req: FileReq = FileReq()
        req.setType("up")
        req.setExt(ext)
        req.setSize(size)
        req.setPid(pid)
        req.setStatus(1)
        req.setBucket(bucket)
        req.setSave_name(save_name)
        req.setFile_name(file_name)
        startTask(IndexApp.getInstance().getService().upDownFile(req), Consumer<Any> { }, Consumer<Throwable> {
            // Puts the local path back into file_name, the field that asyncPutFile reads as the
            // source path.
            req.setFile_name(path)
            req.setStatus(2)
            xUtils.addData(req)
            EventBusUtils.sendEvent(EventBusEvent(102))
        })
    }


    /**
     * Subscribes on the io scheduler and delivers both callbacks on the main thread. Each
     * subscription joins the composite so onDestroy can dispose it.
     */
    fun <D> startTask(single: Single<D>, onSuccess: Consumer<in D>, onError: Consumer<in Throwable>) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable!!.add(single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError))
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放mCompositeDisposable
        if (mCompositeDisposable != null) {
            // Disposing cancels any server calls still pending.
            mCompositeDisposable!!.dispose()
            mCompositeDisposable!!.clear()
        }
    }
}
