package com.velvatra.android.communitydoric;

public final class R {
  public static final class anim {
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
    public static final int audio_background = 0x7f060290;
  }

  public static final class dimen {
  }

  public static final class drawable {
    public static final int audio_icon = 0x7f080070;

    public static final int avatar_mask = 0x7f080071;
  }

  public static final class font {
  }

  public static final class id {
    public static final int iv_play = 0x7f0a04bf;

    public static final int iv_rhythm = 0x7f0a04ca;

    public static final int tv_duration = 0x7f0a0992;
  }

  public static final class integer {
  }

  public static final class interpolator {
  }

  public static final class layout {
  }

  public static final class menu {
  }

  public static final class mipmap {
  }

  public static final class navigation {
  }

  public static final class plurals {
  }

  public static final class raw {
  }

  public static final class string {
  }

  public static final class style {
  }

  public static final class styleable {
  }

  public static final class xml {
  }
}
