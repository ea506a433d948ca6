/*
 * Each id entry is a compile-time constant copied from an R.id field, so an R2 id and the R field
 * it reads hold the same int. R2 adds no ids of its own, so renaming or removing a view id in R
 * breaks the matching line here at compile time. Every nested class other than id declares
 * nothing.
 */
package com.bx.imagepicker;

/**
 * One nested class per resource type, named like those of R; id holds the ids that the picker's
 * ButterKnife bindings name.
 */
public final class R2 {
  public static final class anim {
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
  public static final class id {
    /**
     * In this first group, each R2 name matches the R.id field it copies.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int video_texture_view = R.id.video_texture_view;
    public static final int play_icon = R.id.play_icon;
    public static final int delete = R.id.delete;
    public static final int crop = R.id.crop;
    public static final int loading_masker = R.id.loading_masker;
    public static final int bx_progress = R.id.bx_progress;
    public static final int photo_crop_view = R.id.photo_crop_view;
    public static final int ivRotate = R.id.ivRotate;
    public static final int ivCancel = R.id.ivCancel;
    public static final int ivConfirm = R.id.ivConfirm;
    public static final int tvReset = R.id.tvReset;
    public static final int viewPager = R.id.viewPager;
    public static final int ivBack = R.id.ivBack;
    public static final int tvNextStep = R.id.tvNextStep;
    public static final int mTopToolbar = R.id.mTopToolbar;
    public static final int rVList = R.id.rVList;
    public static final int llDelete = R.id.llDelete;
    public static final int mBottomToolbar = R.id.mBottomToolbar;
    /**
     * From here on, the R2 name differs from the name of the R.id field it copies, though the int
     * value is the same either way.
     */
    public static final int bottom_toolbar = R.id.a;
    public static final int check_view = R.id.e;
    public static final int iv_crop = R.id.C;
    public static final int rv_select_list = R.id.W;
    public static final int top_toolbar = R.id.f0;
    public static final int tv_back = R.id.w;
    public static final int tv_crop = R.id.k0;
    public static final int tv_next = R.id.t0;
    public static final int vp_main = R.id.C0;
  }
  public static final class integer {
  }
  public static final class layout {
  }
  public static final class menu {
  }
  public static final class plurals {
  }
  public static final class string {
  }
  public static final class style {
  }
  public static final class styleable {
  }
}
