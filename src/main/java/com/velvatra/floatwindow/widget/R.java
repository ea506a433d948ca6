package com.velvatra.floatwindow.widget;

/** Application-specific resources. */
public final class R {

  public static final class anim {}

  public static final class animator {}

  public static final class attr {}

  public static final class bool {}

  public static final class color {}

  public static final class dimen {}

  public static final class drawable {
    public static final int drawableIcon = 0x7f08030c;
  }

  public static final class id {
    public static final int viewIdFirst = 0x7f0a07a2;

    public static final int viewIdSecond = 0x7f0a095b;

    public static final int viewIdThird = 0x7f0a095c;
  }

  public static final class integer {}

  public static final class interpolator {}

  public static final class layout {
    public static final int layoutMain = 0x7f0d0314;
  }

  public static final class raw {
    public static final int rawResource = 0x7f120015;
  }

  public static final class string {}

  public static final class style {}

  public static final class styleable {}
}
