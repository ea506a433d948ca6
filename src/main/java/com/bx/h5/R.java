package com.bx.h5;

public final class R {
  public static final class anim {
    public static final int anim_7f010012 = 0x7f010012;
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
    public static final int color_7f0600d8 = 0x7f0600d8;
    public static final int color_7f060114 = 0x7f060114;
    public static final int color_7f0604f1 = 0x7f0604f1;
  }
  public static final class dimen {
  }
  public static final class drawable {
    public static final int drawable_7f0801ff = 0x7f0801ff;
    public static final int drawable_7f08020c = 0x7f08020c;
    public static final int drawable_7f080296 = 0x7f080296;
    public static final int drawable_7f08029d = 0x7f08029d;
    public static final int drawable_7f080351 = 0x7f080351;
    public static final int drawable_7f0805b1 = 0x7f0805b1;
    public static final int drawable_7f0805b4 = 0x7f0805b4;
  }
  public static final class font {
  }
  public static final class id {
    public static final int id_7f0a0401 = 0x7f0a0401;
    public static final int id_7f0a0408 = 0x7f0a0408;
    public static final int id_7f0a0493 = 0x7f0a0493;
    public static final int id_7f0a050e = 0x7f0a050e;
    public static final int id_7f0a051e = 0x7f0a051e;
    public static final int id_7f0a064b = 0x7f0a064b;
    public static final int id_7f0a0758 = 0x7f0a0758;
    public static final int id_7f0a07b7 = 0x7f0a07b7;
    public static final int id_7f0a08c3 = 0x7f0a08c3;
    public static final int id_7f0a08c4 = 0x7f0a08c4;
    public static final int id_7f0a09f7 = 0x7f0a09f7;
    public static final int id_7f0a0a02 = 0x7f0a0a02;
  }
  public static final class integer {
  }
  public static final class interpolator {
  }
  public static final class layout {
    public static final int layout_7f0d006b = 0x7f0d006b;
    public static final int layout_7f0d006c = 0x7f0d006c;
    public static final int layout_7f0d02f9 = 0x7f0d02f9;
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
    public static final int string_7f1300fd = 0x7f1300fd;
    /** 录音权限被拒绝时的提示 */
    public static final int permissionDeniedToast = 0x7f1300ff;
    public static final int string_7f130102 = 0x7f130102;
    public static final int string_7f1305df = 0x7f1305df;
    public static final int string_7f1309ec = 0x7f1309ec;
    public static final int string_7f130a36 = 0x7f130a36;
    public static final int string_7f130a3c = 0x7f130a3c;
    public static final int string_7f130a3d = 0x7f130a3d;
    /** 缺少 url 时的提示 */
    public static final int invalidUrlToast = 0x7f130bb9;
    public static final int string_7f130c1e = 0x7f130c1e;
  }
  public static final class style {
    public static final int themeH5 = 0x7f1400fe;
  }
  public static final class styleable {
  }
  public static final class xml {
  }
}
