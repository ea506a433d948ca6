package com.velvatra.pattern;

/**
 * One part of a container's screen: the container builds it through its (Container) constructor
 * and hands it, on the container's worker thread, the messages whose what it can handle.
 */
public abstract class Board {

    protected final Container container;

    public Board(Container container) {
        this.container = container;
    }

    public abstract boolean canHandleMessage(int what);

    public abstract void onReceiveMessage(int what, Object data);
}
