package com.velvatra.share.model;

/** What a WeChat share sends: an image, music, a web page or a mini program. */
public enum ShareTypeEnum {
    IMAGE, MUSIC, WEBPAGE, MINI_PROGRAM
}
