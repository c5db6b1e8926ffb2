/*
 * Read-only drive entry. The ids are boxed Integers, so an absent value stays null, and size is
 * kept as a String.
 */
package com.app.index.entity;

/**
 * A file or folder of the drive. A folder has an empty ext; pid is the folder it sits in, 0 the top.
 */
public class FileEntity {
    private Integer file_id;
    private Integer pid;
    private String file_name;
    private String save_name;
    private String ext;
    /**
     * FileDetailFragment parses this as a number and multiplies it by 1024 before formatting.
     */
    private String size;

    public Integer getFile_id() {
        return file_id;
    }

    public Integer getPid() {
        return pid;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getSave_name() {
        return save_name;
    }

    public String getExt() {
        return ext;
    }

    public String getSize() {
        return size;
    }
}
