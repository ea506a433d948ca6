package com.bx.jrich;

public final class R {

    public static final class attr {
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {

        public static final int placeholderIcon=0x7f080335;
    }
    public static final class id {
    }
    public static final class integer {
    }
    public static final class interpolator {
    }
    public static final class layout {
    }
    public static final class string {
    }
    public static final class style {
    }
    public static final class animator {
    }
    public static final class anim {
    }
    public static final class styleable {

        public static final int[] attributes={0x7f0403dd, 0x7f0403de};

        public static final int attrFirst = 0;
        public static final int attrSecond = 1;
    }
}
