package com.bx.deal.business;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
    }

    public static final class color {
        public static final int disabledTextColor             = 0x7f0602e1;
    }

    public static final class mipmap {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class anim {
    }

    public static final class xml {
    }

    public static final class integer {
    }

    public static final class navigation {
    }

    public static final class id {
        public static final int priceTextId                   = 0x7f0a08c9;
        public static final int iconImageId                   = 0x7f0a0509;
        public static final int unusedIdH                     = 0x7f0a0ade;
        public static final int containerLayoutId             = 0x7f0a056e;
        public static final int unusedIdD                     = 0x7f0a06bd;
        public static final int unusedIdE                     = 0x7f0a0702;
        public static final int unusedIdF                     = 0x7f0a0705;
        public static final int unusedIdA                     = 0x7f0a025e;
    }

    public static final class bool {
    }

    public static final class style {
    }

    public static final class font {
    }

    public static final class animator {
    }

    public static final class styleable {
    }

    public static final class drawable {
    }

    public static final class plurals {
    }

    public static final class array {
    }

    public static final class layout {
        public static final int vipPriceRoundLayout           = 0x7f0d0069;
        public static final int vipPriceLayout                = 0x7f0d0068;
        public static final int unusedIdA                  = 0x7f0d0067;
    }

    public static final class interpolator {
    }
}
