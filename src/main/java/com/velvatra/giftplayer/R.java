package com.velvatra.giftplayer;

/** Application-specific resources. */
public final class R {

  public static final class id {
    public static final int viewIdFirst = 0x7f0a0b2c;

    public static final int viewIdSecond = 0x7f0a0c0b;
  }

  public static final class layout {
    public static final int layoutMain = 0x7f0d01a5;
  }
}
