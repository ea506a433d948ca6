package com.velvatra.briralio_lux;

public final class R {
    public static final class anim {
    }

    public static final class animator {
    }

    public static final class attr {
        public static final int attrFirst = 0x7f04038e;

        public static final int attrSecond = 0x7f04039d;
    }

    public static final class bool {
    }

    public static final class color {
        public static final int colorFirst = 0x7f060290;

        public static final int colorSecond = 0x7f0602ae;

        public static final int colorThird = 0x7f0602d3;
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class id {
        public static final int idFirst = 0x7f0a06ac;

        public static final int idSecond = 0x7f0a06ad;

        public static final int idThird = 0x7f0a06ae;
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
    }

    public static final class navigation {
    }

    public static final class plurals {
    }

    public static final class string {
        public static final int stringFirst = 0x7f130730;

        public static final int cancel = 0x7f0e0300;
    }

    public static final class style {
    }

    public static final class styleable {
    }

    public static final class xml {
    }
}
