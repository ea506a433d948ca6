/*
 * Holds the load state of one patch module: its name, version, local paths of the patch file and
 * its temporary file, an uninstall flag and a set of integer indexes. Its fields are plain, so
 * Gson can write and read it as a value of the record map that the patch operations persist.
 */
package com.velvatra.avenger.loader.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * description: 业务模块加载的信息
 */

public class PatchLoadInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 模块名称
     */
    public String name;
    /**
     * 模块版本
     */
    public String version;
    /**
     * 补丁包文件下载的本地路径
     */
    private String fileLocalPath;
    /**
     * 补丁包临时文件下载的本地路径
     */
    public String tempFileLocalPath;

    public boolean isUninstall;

    public Set<Integer> classIndexSet;


    public PatchLoadInfo() {
        // The set starts empty rather than null, so a new instance can take indexes at once.
        classIndexSet = new HashSet<>();
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getTempFileLocalPath() {
        return tempFileLocalPath;
    }

    public void setTempFileLocalPath(String tempFileLocalPath) {
        this.tempFileLocalPath = tempFileLocalPath;
    }

    @Override
    public String toString() {
        return "PatchLoadInfo{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", fileLocalPath='" + fileLocalPath + '\'' +
                ", tempFileLocalPath='" + tempFileLocalPath + '\'' +
                ", isUninstall=" + isUninstall +
                ", classIndex=" + classIndexSet +
                '}';
    }
}
