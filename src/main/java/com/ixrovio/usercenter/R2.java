package com.ixrovio.usercenter;

/**
 * ButterKnife's R2 of the user center (what its annotation processor made): the ids its bindings
 * name, each R's.
 */
public final class R2 {
    public static final class id {
        public static final int etSign = R.id.etSign;
        public static final int editSignatureToolbar = R.id.editSignatureToolbar;
    }
}
