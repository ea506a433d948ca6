package com.velvatra.share;

public final class R {

  public static final class anim {}

  public static final class animator {}

  public static final class attr {}

  public static final class bool {}

  public static final class color {

    public static final int color_7f060270 = 2131100272;

    public static final int color_7f060271 = 2131100273;

    public static final int color_7f060290 = 2131100304;

    public static final int color_7f06029f = 2131100319;

    public static final int color_7f0602d3 = 2131100371;

    public static final int color_7f06030d = 2131100429;
  }

  public static final class dimen {}

  public static final class drawable {}

  public static final class font {}

  public static final class id {

    public static final int id_7f0a00fa = 2131362042;

    public static final int id_7f0a04f7 = 2131363063;

    public static final int id_7f0a0560 = 2131363168;

    public static final int id_7f0a0562 = 2131363170;

    public static final int id_7f0a0563 = 2131363171;

    public static final int id_7f0a056d = 2131363181;

    public static final int id_7f0a069d = 2131363485;

    public static final int id_7f0a0905 = 2131364101;

    public static final int id_7f0a0a53 = 2131364435;

    public static final int id_7f0a0a8a = 2131364490;

    public static final int id_7f0a0ab9 = 2131364537;

    public static final int id_7f0a0b0f = 2131364623;
  }

  public static final class integer {}

  public static final class interpolator {}

  public static final class layout {

    public static final int layout_7f0d02ee = 2131559150;

    public static final int layout_7f0d02ef = 2131559151;

    public static final int layout_7f0d02f0 = 2131559152;

    public static final int layout_7f0d02f1 = 2131559153;
  }

  public static final class plurals {}

  public static final class string {}

  public static final class style {}

  public static final class styleable {}

  public static final class xml {}
}
