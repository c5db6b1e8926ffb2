/*
 * Row of the local "file" table that xUtils reads and writes. id is the key that UpdateOne and
 * deleteData_id look up.
 */
package com.app.baselibrary.utils.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A queued transfer in the local store. status: 1 running, 0 waiting, 2 failed.
 */
@Table(name = "file")
public class FileDao {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "type")
    public String type;
    @Column(name = "pid")
    public String pid;
    @Column(name = "size")
    public String size;
    @Column(name = "ext")
    public String ext;
    @Column(name = "file_name")
    public String file_name;
    @Column(name = "save_name")
    public String save_name;
    /**
     * addData copies this from FileReq.status and uses 0 when that is null.
     */
    @Column(name = "status")
    public int status;
}
