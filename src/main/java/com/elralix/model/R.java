package com.elralix.model;

public final class R {
  public static final class anim {
  }

  public static final class animator {
  }

  public static final class attr {
  }

  public static final class bool {
  }

  public static final class color {
    public static final int colorAccent = 2131099986;

    public static final int colorBackground = 2131099990;

    public static final int colorDivider = 2131099987;

    public static final int colorHighlight = 2131100487;

    public static final int colorHint = 2131099989;

    public static final int colorPrimary = 2131099893;

    public static final int colorSecondary = 2131099985;

    public static final int colorText = 2131099988;
  }

  public static final class dimen {
  }

  public static final class drawable {
    public static final int drawableAvatarFrame = 2131231823;

    public static final int drawableBadge = 2131231821;

    public static final int drawableBanner = 2131231822;
  }

  public static final class font {
  }

  public static final class id {
    public static final int contentView = 2131362995;
  }

  public static final class integer {
  }

  public static final class interpolator {
  }

  public static final class layout {
    public static final int layoutDialogContainer = 2131559012;
  }

  public static final class plurals {
  }

  public static final class raw {
    public static final int rawConfigData = 2131886111;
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
