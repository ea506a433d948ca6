package com.velvatra.android.searchview;

public final class R {
  public static final class anim {
    public static final int inAnimation = 0x7f01007b;
    public static final int outAnimation = 0x7f01007c;
  }
  public static final class animator {
  }
  public static final class array {
  }
  public static final class attr {
  }
  public static final class bool {
  }
  public static final class color {
  }
  public static final class dimen {
  }
  public static final class drawable {
  }
  public static final class font {
  }
  public static final class id {
    public static final int closeButtonId = 0x7f0a07ed;
    public static final int flipperId = 0x7f0a07ec;
    public static final int iconId = 0x7f0a07ef;
    public static final int textView = 0x7f0a0ab9;
    public static final int titleId = 0x7f0a07f0;
  }
  public static final class integer {
  }
  public static final class interpolator {
  }
  public static final class layout {
    public static final int itemPlaceholder = 0x7f0d02e9;
    public static final int searchView = 0x7f0d02ea;
  }
  public static final class mipmap {
  }
  public static final class plurals {
  }
  public static final class string {
    public static final int searchHint = 0x7f130a4d;
  }
  public static final class style {
  }
  public static final class styleable {
  }
  public static final class xml {
  }
}
