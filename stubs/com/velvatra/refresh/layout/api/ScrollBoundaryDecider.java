package com.velvatra.refresh.layout.api;

import android.view.View;

/**
 * Stand-in for the refresh layout library's boundary decider (the library is not served under this
 * package): tells the layout whether its content may be pulled at one edge (a) or the other (b).
 */
public interface ScrollBoundaryDecider {
    boolean a(View content);

    boolean b(View content);
}
