package com.velvatra.refresh.layout.constant;

/**
 * Stand-in for the pull-to-refresh library's layout states (not served under this package): the
 * states a header is told about as the layout moves between them.
 */
public final class RefreshState {
    public static final RefreshState None = new RefreshState("None");
    public static final RefreshState PullDownToRefresh = new RefreshState("PullDownToRefresh");
    public static final RefreshState Refreshing = new RefreshState("Refreshing");
    public static final RefreshState RefreshFinish = new RefreshState("RefreshFinish");

    private final String name;

    private RefreshState(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
