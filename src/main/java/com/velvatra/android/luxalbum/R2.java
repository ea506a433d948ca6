package com.velvatra.android.luxalbum;

/**
 * ButterKnife's R2 for this package (a generated piece the tree lacks): the ids that its @BindView
 * annotations name, as constants equal to the R that aapt makes. The _ViewBinding classes do the
 * binding.
 */
public final class R2 {
    public static final class id {
        public static final int btn_rotate = R.id.btn_rotate;
        public static final int crop_photo_core_view = R.id.crop_photo_core_view;
        public static final int iv_cancel = R.id.iv_cancel;
        public static final int iv_crop_rotate = R.id.iv_crop_rotate;
        public static final int iv_ok = R.id.iv_ok;
        public static final int place_view = R.id.place_view;
        public static final int tv_complete = R.id.tv_complete;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_reset = R.id.tv_reset;
        public static final int view_pager = R.id.view_pager;
    }
}
