package com.velvatra.upload.bean;

/**
 * An upload result as the Qiniu upload reports it.
 */
public class QiniuResult extends BaseUploadResult {
}
