/*
 * Being Serializable lets this object travel as an Intent extra. Only id and progress have
 * getters, so the two sizes are write-only from here.
 */
package com.app.index.entity;

import java.io.Serializable;

/**
 * Upload progress of one queued row, broadcast by OssUpService.
 */
public class ProgressEntity implements Serializable {
    private int id;
    private long currentSize;
    private long totalSize;
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The sender sets this value; nothing here computes it from currentSize and totalSize.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
