/*
 * Plain mutable bean. xUtils.addData copies its pid, size, ext, type, file_name, save_name and
 * status into a FileDao row before saving; bucket, file_ids and file_id have no matching FileDao
 * field and are not stored by that copy.
 */
package com.app.baselibrary.utils.db;

/**
 * A file sent to the server, and a queued upload before it is stored as a FileDao.
 */
public class FileReq {
    private String pid;
    private String size;
    private String ext;
    private String type;
    private String file_name;
    private String save_name;
    /**
     * Boxed so it can stay unset; addData turns null into 0, the waiting state.
     */
    private Integer status;
    /**
     * FileDao has no bucket column, so a row read back from the queue never carries this value.
     */
    private String bucket;
    private String file_ids;
    private String file_id;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getSave_name() {
        return save_name;
    }

    public void setSave_name(String save_name) {
        this.save_name = save_name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getFile_ids() {
        return file_ids;
    }

    public void setFile_ids(String file_ids) {
        this.file_ids = file_ids;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
