package com.velvatra.fileupload.constant;

/**
 * What an upload carries: local file paths, bytes or content URIs.
 */
public enum UploadType {
    TYPE_FILEPATH,
    TYPE_BYTEDATA,
    TYPE_URIS
}
