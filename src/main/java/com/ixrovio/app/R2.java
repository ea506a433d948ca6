package com.ixrovio.app;

/**
 * ButterKnife's R2 for this package (a generated piece the tree lacks): the ids that its @BindView
 * and @OnClick annotations name, as constants equal to the R that aapt makes. The _ViewBinding
 * classes do the binding.
 */
public final class R2 {
    public static final class id {
        public static final int hsvBizShare = R.id.hsvBizShare;
        public static final int llBizShareContainer = R.id.llBizShareContainer;
        public static final int llShareContainer = R.id.llShareContainer;
        public static final int llShareToBxDiscover = R.id.llShareToBxDiscover;
        public static final int llShareToMoment = R.id.llShareToMoment;
        public static final int llShareToQQ = R.id.llShareToQQ;
        public static final int llShareToQzone = R.id.llShareToQzone;
        public static final int llShareToWechat = R.id.llShareToWechat;
        public static final int rlShare = R.id.rlShare;
        public static final int tvCancel = R.id.tvCancel;
    }
}
