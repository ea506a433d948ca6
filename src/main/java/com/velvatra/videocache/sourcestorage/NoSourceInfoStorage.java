/*
 * A do-nothing SourceInfoStorage: saving discards the info and every lookup returns null.
 */
package com.velvatra.videocache.sourcestorage;

import com.velvatra.videocache.SourceInfo;

public class NoSourceInfoStorage implements SourceInfoStorage {


    @Override
    public void saveSourceInfo(String url, SourceInfo sourceInfo) {

    }

    @Override
    public SourceInfo get(String url) {

        return null;
    }
}
