/*
 * Declares the Retrofit endpoints for the index module's logs, user files, search history and
 * system messages. Each method maps to one path relative to the client's base URL and returns an
 * RxJava Single that emits the decoded BaseEntity wrapper once, or an error. GET methods send
 * their arguments as query parameters. POST methods serialize a request object as the body.
 * Nothing is sent until the Single is subscribed, as startTask in OssUpService does on the io
 * scheduler.
 */
package com.app.index.http

import com.app.baselibrary.data.entity.TotalEntity
import com.app.baselibrary.moudle.BaseEntity
import com.app.baselibrary.utils.db.FileReq
import com.app.index.entity.EquipmentEntity
import com.app.index.entity.FileEntity
import com.app.index.entity.RecordEntity
import com.app.index.entity.SrarchEntity
import com.app.index.entity.SysMessageEntity
import com.app.index.entity.req.RecordReq

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IndexApiService {

    @GET(value = "log/getCurrentLog")
    fun getCurrentLog(): Single<BaseEntity<EquipmentEntity>>

    /**
     * Paging values are strings and go into the query unchanged.
     */
    @GET(value = "log/getLogList")
    fun getLogList(@Query("page") page: String, @Query("page_size") page_size: String): Single<BaseEntity<TotalEntity<EquipmentEntity>>>

    /**
     * Each list item comes back as an untyped map, so callers read fields by key.
     */
    @POST("user_file_log/getFileLogList")
    fun getFileLogList(@Body req: RecordReq): Single<BaseEntity<TotalEntity<List<Map<String, Any>>>>>

    /**
     * Three methods share this path and differ only in the query they send and the result type
     * they declare. getFileListrecord sends its file_id argument under the name file_name.
     */
    @GET(value = "user_file/getFileList")
    fun getFileListSearch(@Query("file_name") file_name: String): Single<BaseEntity<MutableList<FileEntity>>>

    @GET(value = "user_file/getFileList")
    fun getFileListrecord(@Query("file_name") file_id: String): Single<BaseEntity<List<FileEntity>>>

    @GET(value = "user_file/getFileList")
    fun getFileList(@Query("page") page: String, @Query("page_size") page_size: String): Single<BaseEntity<MutableList<FileEntity>>>

    @GET(value = "user_file/getFileById")
    fun getFileById(@Query("file_id") file_id: String): Single<BaseEntity<FileEntity>>

    @GET(value = "search/getSearchHistory")
    fun getSearchHistory(): Single<BaseEntity<MutableList<SrarchEntity>>>

    @GET(value = "system_message/getList")
    fun getList(): Single<BaseEntity<List<SysMessageEntity>>>

    @POST("search/delSearchHistory")
    fun delSearchHistory(): Single<BaseEntity<SrarchEntity>>

    @POST("user_file/changeFileName")
    fun changeFileName(@Body req: FileReq): Single<BaseEntity<FileEntity>>

    @POST("user_file/delete")
    fun delete(@Body req: FileReq): Single<BaseEntity<FileEntity>>

    /**
     * Overloads delete, and Kotlin picks by body type: a FileReq goes to user_file/delete, a
     * RecordReq to user_file_log/delete.
     */
    @POST("user_file_log/delete")
    fun delete(@Body req: RecordReq): Single<BaseEntity<RecordEntity>>

    /**
     * OssUpService.postUrl calls this to register a finished upload with the server.
     */
    @POST("user_file/upDownFile")
    fun upDownFile(@Body req: FileReq): Single<BaseEntity<FileEntity>>

    @POST("user_file/checkFile")
    fun checkFile(@Body req: RecordReq): Single<BaseEntity<RecordEntity>>

    @POST("user_file/checkSize")
    fun checkSize(@Body req: RecordReq): Single<BaseEntity<RecordEntity>>
}
