package com.velvatra.imservice.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, notification, file, avchat, tip, robot, custom
}
