/*
 * Query and update helpers for the local queue. The db property builds a new DaoConfig for
 * "cloud.db" on every access. Reads filter by type, and optionally by status, and sort by id.
 * addData copies a FileReq into a FileDao before saving it.
 */
package com.app.baselibrary.utils.db

import org.xutils.DbManager
import org.xutils.common.util.KeyValue
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.x

/** The local transfer queue (table "file"), in insertion order. */
object xUtils {
    private val db: DbManager
        get() = x.getDb(DbManager.DaoConfig().setDbName("cloud.db"))

    /**
     * A query with no match yields an empty list instead of null, so callers can iterate the
     * result without a check.
     */
    fun findAll_type(type: String): MutableList<FileDao> =
        db.selector(FileDao::class.java).where("type", "=", type).orderBy("id").findAll() ?: mutableListOf()

    fun findAll_type(type: String, status: Int): MutableList<FileDao> =
        db.selector(FileDao::class.java).where("type", "=", type).and("status", "=", status).orderBy("id").findAll() ?: mutableListOf()

    fun addData(req: FileReq) {
        val dao = FileDao()
        dao.type = req.type
        dao.pid = req.pid
        dao.size = req.size
        dao.ext = req.ext
        dao.file_name = req.file_name
        dao.save_name = req.save_name
        // A null status is stored as 0, the waiting state.
        dao.status = req.status ?: 0
        db.save(dao)
    }

    fun deleteData_id(id: Int) = db.deleteById(FileDao::class.java, id)

    fun UpdateOne(id: Int, status: Int) {
        // Only the status column of the row with this id changes, and an id that matches no row
        // changes nothing.
        db.update(FileDao::class.java, WhereBuilder.b("id", "=", id), KeyValue("status", status))
    }
}
