package com.velvatra.webcs;

public final class R {
    public static final class anim {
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
        public static final int colorFirst = 0x7f0602ae;

        public static final int colorSecond = 0x7f0602d3;
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int trashIcon = 0x7f0805e9;

        public static final int drawableSecond = 0x7f0805ea;
    }

    public static final class font {
    }

    public static final class id {
        public static final int trashContainer = 0x7f0a0300;

        public static final int trashIconView = 0x7f0a0339;

        public static final int trashHintText = 0x7f0a034a;
        public static final int idFourth = 0x7f0a049e;

        public static final int idFifth = 0x7f0a04b0;
        public static final int idSixth = 0x7f0a0578;
        public static final int idSeventh = 0x7f0a0579;
        public static final int idEighth = 0x7f0a058c;
        public static final int idNinth = 0x7f0a098b;
        public static final int idTenth = 0x7f0a0a1e;
        public static final int idEleventh = 0x7f0a0b4a;
    }

    public static final class integer {
    }

    public static final class interpolator {
    }

    public static final class layout {
        public static final int trashWindowLayout = 0x7f0d035e;
        public static final int layoutSecond = 0x7f0d035f;
        public static final int layoutThird = 0x7f0d0360;
        public static final int layoutFourth = 0x7f0d0361;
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
        public static final int stringFirst = 0x7f130c6d;
        public static final int stringSecond = 0x7f130c6e;
        public static final int stringThird = 0x7f130c70;
        public static final int stringFourth = 0x7f130c71;
        public static final int stringFifth = 0x7f130c72;
    }

    public static final class style {
    }

    public static final class styleable {

    }

    public static final class xml {
    }
}
