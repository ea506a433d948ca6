package com.velvatra.imservice.constant;

public enum MsgTypeEnum {
    undef, text, image, audio, video, location, notification, file, avchat, tip, robot, custom;

    /** The stored value of this type (hermes' message type values). */
    public int getValue() {
        return com.velvatra.hermes.common.consts.MsgTypeEnum.valueOf(name()).getValue();
    }

    /** The type of a stored message's type value (the values of hermes' message types). */
    public static MsgTypeEnum msgTypeOfValue(int value) {
        return valueOf(com.velvatra.hermes.common.consts.MsgTypeEnum.msgTypeOfValue(value).name());
    }
}
