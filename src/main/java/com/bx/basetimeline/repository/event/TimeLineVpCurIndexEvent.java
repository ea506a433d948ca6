/*
 * Event object carrying one integer index, set through the constructor and read back through
 * getCurIndex.
 */
package com.bx.basetimeline.repository.event;

public class TimeLineVpCurIndexEvent {
    public int curIndex;

    public TimeLineVpCurIndexEvent(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getCurIndex() {
        return curIndex;
    }
}
