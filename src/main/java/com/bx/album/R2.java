/*
 * Every constant in id copies an R.id value, and the other nested classes are empty. Most ids keep
 * the short R name as their own name. Some take a longer name.
 */
package com.bx.album;

/**
 * One nested class per resource type, named like those of R; id holds the ids that the album's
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
    public static final int e0 = R.id.e0;
    public static final int x = R.id.x;
    public static final int z = R.id.z;
    public static final int d0 = R.id.d0;
    public static final int r = R.id.r;
    public static final int C = R.id.C;
    public static final int q = R.id.q;
    public static final int v = R.id.v;
    public static final int W = R.id.W;
    public static final int K = R.id.K;
    public static final int V = R.id.V;
    public static final int H = R.id.H;
    public static final int X = R.id.X;
    public static final int P = R.id.P;
    public static final int n = R.id.n;
    public static final int o = R.id.o;
    public static final int p = R.id.p;
    /**
     * From here the descriptive names alias short R ids under a different name, so the name does
     * not match the R field it reads.
     */
    public static final int camera_preview_view = R.id.c;
    public static final int tv_record_hint = R.id.R;
    public static final int iv_flash = R.id.t;
    public static final int btn_record = R.id.b;
    /**
     * Holds the same value as C above, so two names here share one id.
     */
    public static final int video_recording_progress_bar = R.id.C;
    public static final int tv_record_time = R.id.S;
    public static final int tv_limit_time_hint = R.id.Q;
    public static final int iv_facing = R.id.s;
    public static final int rl_bottom = R.id.F;
    /**
     * Holds the same value as q above, so btn_cancel and q resolve to one view.
     */
    public static final int btn_cancel = R.id.q;
    /**
     * These last four read R fields of the same name.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int view_pager = R.id.view_pager;
    public static final int horizontal_more_layout = R.id.horizontal_more_layout;
    public static final int title_container = R.id.title_container;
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
