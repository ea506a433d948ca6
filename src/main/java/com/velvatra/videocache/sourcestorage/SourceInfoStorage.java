/*
 * Contract for saving and looking up SourceInfo by URL.
 */
package com.velvatra.videocache.sourcestorage;

import com.velvatra.videocache.SourceInfo;

/**
 * 保存文件源信息：文件所在服务器的路径、类型等
 */
public interface SourceInfoStorage {

    void saveSourceInfo(String url,SourceInfo sourceInfo);
    SourceInfo get(String url);
}
