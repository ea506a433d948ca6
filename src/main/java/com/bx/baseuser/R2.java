/*
 * Holds fifteen empty static nested classes, one per Android resource kind such as attr, string,
 * id, layout and styleable, grouped the way an R class groups them. None of them declares a field,
 * so no resource can be referenced through them.
 */
package com.bx.baseuser;

public final class R2 {
    public static final class attr {
    }

    public static final class dimen {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class plurals {
    }

    public static final class integer {
    }

    public static final class string {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class style {
    }

    public static final class array {
    }

    public static final class layout {
    }

    public static final class anim {
    }

    public static final class menu {
    }

    public static final class styleable {
    }
}
